/*
 * Resolves a HybridConfig for an app package or a local path and caches it in the map shared
 * through IDataSet. Each key starts with the subclass's getEnv label, so different environments
 * never share an entry. A cached config is reused but set up again on every call.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set;

import android.content.Context;

import com.melvenix.android.domain.AppPackageInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.DefaultHybridConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.PathHybridConfig;

public abstract class AbstractDataSet implements IDataSet {
    @Override
    public synchronized HybridConfig obtainHybrid(Context context, AppPackageInfo appPackageInfo, HybridCallback hybridCallback) {
        // The key is env, appId and version joined by slashes. For example, DevDataSet with appId
        // abc and version 3 gives DevEnv/abc/3.
        String key = getEnv() + "/" + appPackageInfo.getAppId() + "/" + appPackageInfo.getVersion();
        HybridConfig hybridConfig = cacheMap.get(key);
        if (hybridConfig == null) {
            hybridConfig = new DefaultHybridConfig();
            cacheMap.put(key, hybridConfig);
        }
        // setup runs even on a cache hit, so each caller's context and callback replace the ones
        // given earlier.
        hybridConfig.setup(context, getEnv(), appPackageInfo, hybridCallback);
        return hybridConfig;
    }

    @Override
    public HybridConfig obtainHybridByPath(Context context, String localPath, HybridCallback hybridCallback) {
        // Path keys have only env and path, e.g. OfficialEnv/some/dir, and they hold
        // PathHybridConfig instances.
        String key = getEnv() + "/" + localPath;
        HybridConfig hybridConfig = cacheMap.get(key);
        if (hybridConfig == null) {
            hybridConfig = new PathHybridConfig();
            cacheMap.put(key, hybridConfig);
        }
        hybridConfig.setupByPath(context, getEnv(), localPath, hybridCallback);
        return hybridConfig;
    }
}
