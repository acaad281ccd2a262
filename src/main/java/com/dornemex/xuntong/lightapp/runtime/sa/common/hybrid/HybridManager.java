package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.HybridAppVersion;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.DevDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.DevTestDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.IDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.KdTestDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.OfficialDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.AssetConfigUtils;
import com.melvenix.android.config.MelvenixApplication;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetEnableHybridAppReq;
import com.downloader.library.api.DownloadStatusListener;
import com.downloader.library.api.DownloadTask;
import com.downloader.library.request.event.ResultMessages;
import com.galvonex.download.SdkHolder;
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
        return setup(appId, versions.get(0), callback);
    }

    /**
     * Loads the app's package of the given version: a package of that version on disk is set up
     * as it is; else the package the server enables for this company is downloaded (its MD5
     * checked) and set up. The callback hears each stage; onError when the server gives no
     * package or the download fails.
     */
    public void loadApp(final String appId, long version, final HybridDownloadCallback callback) {
        callback.onInit(appId);
        for (HybridAppVersion local : AssetConfigUtils.getLocalVersions(appId, environment.name())) {
            if (local.getVersion() != null && local.getVersion() == version) {
                setup(appId, local, callback);
                return;
            }
        }
        GetEnableHybridAppReq request = new GetEnableHybridAppReq(
                new Response.ResponseCallback<GetEnableHybridAppReq.ResponseData>() {
                    @Override
                    protected void onSuccess(GetEnableHybridAppReq.ResponseData data) {
                        if (data == null || TextUtils.isEmpty(data.getFileUrl())) {
                            callback.onFailed(2, "no package on the server for " + appId, null);
                            return;
                        }
                        download(appId, data, callback);
                    }

                    @Override
                    protected void onError(NetworkException exception) {
                        callback.onFailed(3, exception.getMessage(), null);
                    }
                });
        request.setEId(Me.get().open_eid);
        request.setAppId(appId);
        NetworkManager.getInstance().submit(request);
    }

    /**
     * Fetches the package as env_appId_ver_channel_md5 into the package directory through the
     * download engine (in parts when the server accepts byte ranges; the engine checks the MD5),
     * then sets it up.
     */
    private void download(final String appId, final GetEnableHybridAppReq.ResponseData ver,
                          final HybridCallback callback) {
        final String dir = AssetConfigUtils.getHybridAppDir();
        final String name = environment.name() + '_' + appId + '_' + ver.getVer() + '_' + ver.getChannel() + '_'
                + ver.getMD5();
        DownloadTask.create().setDownloadUrl(ver.getFileUrl()).setSaveDir(dir).setFileName(name).setMd5(ver.getMD5())
                .setListener(new DownloadStatusListener() {
                    @Override
                    public void onProgress(String downloadUrl, int state, long progress, long size) {
                    }

                    @Override
                    public void onFailed(String downloadUrl, int errstate) {
                        callback.onFailed(errstate == 85 ? 5 : 4, "download failed: "
                                + ResultMessages.describeResult(errstate), null);
                    }

                    @Override
                    public void onFinished(String downloadUrl, int state) {
                        HybridAppVersion version = new HybridAppVersion();
                        version.setAppId(appId);
                        version.setVersion(ver.getVer());
                        version.setChannel(ver.getChannel());
                        version.setMd5(ver.getMD5());
                        version.setFilePath(new File(dir, name).getAbsolutePath());
                        setup(appId, version, callback);
                    }
                }).start(SdkHolder.getInstance().getSdk());
    }

    private HybridConfig setup(String appId, HybridAppVersion newest, HybridCallback callback) {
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
