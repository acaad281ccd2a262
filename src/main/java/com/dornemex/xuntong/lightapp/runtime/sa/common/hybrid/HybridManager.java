package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.HybridAppVersion;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.DevDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.DevTestDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.IDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.KdTestDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.OfficialDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.AssetConfigUtils;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.AppPackageInfo;

import java.io.File;
import java.util.List;

/**
 * Offline (hybrid) packages of light apps: which environment's packages are used, and the
 * newest package on disk for an app (downloaded by HybridAppUpdateOperation into
 * AssetConfigUtils.getHybridAppDir() as env_appId_version_channel_md5).
 */
public class HybridManager {
    private static final HybridManager INSTANCE = new HybridManager();

    private IDataSet.EnvType environment = IDataSet.EnvType.OFFICIAL;

    public static HybridManager getInstance() {
        return INSTANCE;
    }

    public IDataSet.EnvType getEnvironment() {
        return environment;
    }

    public void setEnvironment(IDataSet.EnvType environment) {
        this.environment = environment == null ? IDataSet.EnvType.OFFICIAL : environment;
    }

    public IDataSet getDataSet() {
        switch (environment) {
            case DEV:
                return new DevDataSet();
            case KDTEST:
                return new KdTestDataSet();
            case DEVTEST:
                return new DevTestDataSet();
            default:
                return new OfficialDataSet();
        }
    }

    /** Sets up the newest local package of the app; the callback says whether there is one. */
    public HybridConfig load(String appId, HybridCallback callback) {
        List<HybridAppVersion> versions = AssetConfigUtils.getLocalVersions(appId, environment.name());
        if (versions.isEmpty()) {
            if (callback != null) {
                callback.onFailed(1, "no local package for " + appId, null);
            }
            return null;
        }
        HybridAppVersion newest = versions.get(0);
        AppPackageInfo info = new AppPackageInfo();
        info.setAppId(appId);
        info.setVersion(newest.getVersion());
        info.setChannel(newest.getChannel());
        info.setMD5(newest.getMd5());
        info.setZipPath(newest.getFilePath());
        info.setEnv(environment.name());
        File dir = new File(newest.getFilePath() + "_unzip");
        if (dir.isDirectory()) {
            info.setUnZip(true);
            info.setUnZipDir(dir.getAbsolutePath());
        }
        Context context = MelvenixApplication.getContext();
        return getDataSet().obtainHybrid(context, info, callback);
    }
}
