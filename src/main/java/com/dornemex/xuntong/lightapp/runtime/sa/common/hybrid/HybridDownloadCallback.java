package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.melvenix.android.domain.AppPackageInfo;

/**
 * The stages of HybridManager.loadApp under its own names: onInit (the app's package is being
 * looked for, with the app id), onSetup (the package, a zip or a directory, is on disk), onDataItem
 * (its config is ready), onError.
 */
public abstract class HybridDownloadCallback implements HybridCallback {

    public abstract void onInit(String init);

    public abstract void onSetup(String path, AppPackageInfo appPackageInfo);

    public abstract void onDataItem(HybridConfig hybridConfig);

    public abstract void onError(int errorCode, String errorMessage, HybridConfig hybridConfig);

    @Override
    public final void onConfigLoaded(HybridConfig hybridConfig) {
        onDataItem(hybridConfig);
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage, HybridConfig hybridConfig) {
        onError(errorCode, errorMessage, hybridConfig);
    }

    @Override
    public final void onPackageReady(String locPath, AppPackageInfo cloudPackageInfo) {
        onSetup(locPath, cloudPackageInfo);
    }

    @Override
    public final void onPathReady(String path) {
        onSetup(path, null);
    }
}
