package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridCallback;
import com.melvenix.android.domain.AppPackageInfo;

import java.io.File;

/** A package downloaded as a zip (or unpacked beside it), described by its AppPackageInfo. */
public class DefaultHybridConfig extends HybridConfig {

    @Override
    public void setup(Context context, String env, AppPackageInfo appPackageInfo, HybridCallback callback) {
        fill(env, appPackageInfo);
        String path = unZip ? unZipPath : zipPath;
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            if (callback != null) {
                callback.onFailed(1, "package not found: " + path, this);
            }
            return;
        }
        if (callback != null) {
            callback.onPackageReady(path, appPackageInfo);
            callback.onConfigLoaded(this);
        }
    }

    @Override
    public void setupByPath(Context context, String env, String localPath, HybridCallback callback) {
        new PathHybridConfig().setupByPath(context, env, localPath, callback);
    }
}
