package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.melvenix.android.domain.AppPackageInfo;

/**
 * Progress of loading an offline (hybrid) package.
 */
public interface HybridCallback {
    void onConfigLoaded(HybridConfig hybridConfig);

    void onFailed(int errorCode, String errorMessage, HybridConfig hybridConfig);

    /** The package file (zip) is on disk. */
    void onPackageReady(String locPath, AppPackageInfo cloudPackageInfo);

    /** An unpacked package directory is ready. */
    void onPathReady(String path);
}
