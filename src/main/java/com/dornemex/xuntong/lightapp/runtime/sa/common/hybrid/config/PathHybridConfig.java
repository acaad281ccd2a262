package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridCallback;
import com.melvenix.android.domain.AppPackageInfo;

import java.io.File;

/** A package already unpacked in a local directory (development builds load pages this way). */
public class PathHybridConfig extends HybridConfig {

    @Override
    public void setup(Context context, String env, AppPackageInfo appPackageInfo, HybridCallback callback) {
        fill(env, appPackageInfo);
        setupByPath(context, env, appPackageInfo.getUnZipDir(), callback);
    }

    @Override
    public void setupByPath(Context context, String env, String localPath, HybridCallback callback) {
        this.env = env;
        this.unZip = true;
        this.unZipPath = localPath;
        if (localPath == null || !new File(localPath).isDirectory()) {
            if (callback != null) {
                callback.onFailed(1, "directory not found: " + localPath, this);
            }
            return;
        }
        if (callback != null) {
            callback.onPathReady(localPath);
            callback.onConfigLoaded(this);
        }
    }
}
