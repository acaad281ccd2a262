package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.galvonex.intent.util.Md5Utils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetEnableHybridAppReq;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.melvenix.android.domain.AppPackageInfo;

import org.apache.commons.io.FileUtils;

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

    /** Fetches the package as env_appId_ver_channel_md5 into the package directory, then sets it up. */
    private void download(final String appId, final GetEnableHybridAppReq.ResponseData ver,
                          final HybridCallback callback) {
        final String dir = AssetConfigUtils.getHybridAppDir();
        final String name = environment.name() + '_' + appId + '_' + ver.getVer() + '_' + ver.getChannel() + '_'
                + ver.getMD5();
        final String tempName = "temp_" + name;
        new DownloadTask.Builder(ver.getFileUrl(), dir, tempName).setPassIfAlreadyCompleted(false)
                .setAutoCallbackToUIThread(true).build().enqueue(new DownloadListener1() {
                    @Override
                    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                    }

                    @Override
                    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
                    }

                    @Override
                    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                    }

                    @Override
                    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                    }

                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
                                        @NonNull Listener1Assist.Listener1Model model) {
                        File temp = new File(dir, tempName);
                        File target = new File(dir, name);
                        if (cause != EndCause.COMPLETED || !temp.exists()) {
                            callback.onFailed(4, "download failed: " + cause, null);
                            return;
                        }
                        if (!Md5Utils.isSameHash(Md5Utils.computeMd5(temp), ver.getMD5())) {
                            FileUtils.deleteQuietly(temp);
                            callback.onFailed(5, "package MD5 differs", null);
                            return;
                        }
                        FileUtils.deleteQuietly(target);
                        if (!temp.renameTo(target)) {
                            callback.onFailed(4, "cannot store " + name, null);
                            return;
                        }
                        HybridAppVersion version = new HybridAppVersion();
                        version.setAppId(appId);
                        version.setVersion(ver.getVer());
                        version.setChannel(ver.getChannel());
                        version.setMd5(ver.getMD5());
                        version.setFilePath(target.getAbsolutePath());
                        setup(appId, version, callback);
                    }
                });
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
