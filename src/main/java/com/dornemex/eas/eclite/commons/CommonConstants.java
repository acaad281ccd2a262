package com.dornemex.eas.eclite.commons;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.store.PreferenceStore;
import com.melvenix.android.util.ContextUtils;

import java.io.File;

/**
 * Where the app keeps its files. Everything lives under the app's external files directory (the
 * internal one when there is no external storage). Paths named *Dir / *_DIR have no trailing
 * separator; baseDir and cachePath end with one so a file name can be appended.
 */
public final class CommonConstants {

    private CommonConstants() {
    }

    private static String root() {
        Context context = ContextUtils.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    private static String dir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static final String baseDir = dir(root()) + File.separator;
    public static final String cacheRootPath = dir(baseDir + "cache");
    public static final String cachePath = cacheRootPath + File.separator;
    public static final String IMAGE_DIR = dir(baseDir + "image");
    public static final String IMAGE_CACHE_PATH = dir(cacheRootPath + File.separator + "image");
    public static final String LOCAL_FILE_DIR = dir(baseDir + "file");
    public static final String voiceDir = dir(baseDir + "voice");
    public static final String VOICE_DIR = voiceDir;
    public static final String recordDir = dir(baseDir + "record");

    /**
     * The folder of the "xt" database: one for each signed-in user (Me's id), so a user sees no other's chats.
     */
    public static String getDbPath() {
        String user = Me.get().id;
        return dir(ContextUtils.getContext().getDatabasePath("xt").getParent()
                + (TextUtils.isEmpty(user) ? "" : File.separator + user));
    }

    /**
     * The key that contact uploads are encrypted with: the session's open token, which the server
     * also holds.
     */
    public static String getEncryptKey() {
        return PreferenceStore.getInstance().getOpenToken();
    }
}
