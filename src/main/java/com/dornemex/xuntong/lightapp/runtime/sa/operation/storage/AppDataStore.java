package com.dornemex.xuntong.lightapp.runtime.sa.operation.storage;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Page storage kept per enterprise: files under the app's "appdata" dir, one folder per eid and app id.
 */
public class AppDataStore {
    private static final AppDataStore INSTANCE = new AppDataStore();

    public static AppDataStore getInstance() {
        return INSTANCE;
    }

    public void clearAppData(Context context, String eid, String appId) throws IOException {
        File dir = new File(new File(context.getDir("appdata", Context.MODE_PRIVATE), String.valueOf(eid)), String.valueOf(appId));
        if (dir.exists()) {
            FileUtils.deleteDirectory(dir);
        }
    }
}
