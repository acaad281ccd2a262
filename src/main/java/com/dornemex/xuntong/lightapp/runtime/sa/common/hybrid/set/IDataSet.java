/*
 * Declares the environment data set contract: getEnv names the environment, and the two obtain
 * methods return a config for a package or a local path. The map field is implicitly static and
 * final, so one synchronized map is shared by every implementation.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set;

import android.content.Context;

import com.melvenix.android.domain.AppPackageInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * hybrid 使用的数据集，按环境区分缓存的配置。
 */
public interface IDataSet {
    String getEnv();

    HybridConfig obtainHybrid(Context context, AppPackageInfo appPackageInfo, HybridCallback hybridCallback);

    HybridConfig obtainHybridByPath(Context context, String localPath, HybridCallback hybridCallback);

    // 应用缓存
    Map<String, HybridConfig> cacheMap = Collections.synchronizedMap(new HashMap<>());

    enum EnvType {OFFICIAL, DEV, KDTEST, DEVTEST}
}
