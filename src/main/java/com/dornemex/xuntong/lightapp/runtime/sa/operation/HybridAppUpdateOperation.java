/*
 * Checks the server for the latest enabled version of the current hybrid app, caches its version
 * and title bar colours, and offers to download a new package when the bundled local copy differs.
 * dispose needs an ActivityOperationHost for the app id and a WebAppUpdateHost for reloading, then
 * submits GetEnableHybridAppReq. The reply is compared against findVersionPair, and the dialog's
 * OK button starts downloadHybridApp. That method saves to a temporary file, checks its MD5 and
 * renames it into place before asking the host to reload.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.HybridAppVersion;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.HybridSpItem;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.AssetConfigUtils;
import org.apache.commons.io.FileUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ActivityOperationHost;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.WebAppUpdateHost;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.galvonex.intent.util.Md5Utils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetEnableHybridAppReq;

import java.io.File;
import java.util.List;

public class HybridAppUpdateOperation extends BaseJsOperation {

    public HybridAppUpdateOperation(@NonNull Activity activity, @NonNull Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        // Pending comes first because the result arrives from a network callback; the missing-host
        // checks below throw instead of answering.
        response.setPending(true);

        ActivityOperationHost activityHost = findInstance(ActivityOperationHost.class);
        if (activityHost == null) {
            throw new IllegalArgumentException(ContextUtils.formatString(R.string.not_support_use,
                    "IActivityOperation"));
        }

        final WebAppUpdateHost host = findInstance(WebAppUpdateHost.class);
        if (host == null) {
            throw new IllegalArgumentException(ContextUtils.formatString(R.string.not_support_use,
                    "IUpdateWebApp"));
        }

        final String appId = activityHost.getAppId();
        // With no app id the request fails with an empty message and no network call is made.
        if (TextUtils.isEmpty(appId)) {
            response.onFail("");
            return;
        }

        GetEnableHybridAppReq requestBody = new GetEnableHybridAppReq(new Response.ResponseCallback<GetEnableHybridAppReq.ResponseData>() {

            @Override
            protected void onSuccess(GetEnableHybridAppReq.ResponseData responseData) {
                handleResponse(responseData);
            }

            protected void handleResponse(final GetEnableHybridAppReq.ResponseData ver) {
                final int serverVer = ver.getVer();
                final int serverChannel = ver.getChannel();

                // 保存版本信息和标题栏颜色
                HybridSpItem spItem = TeamCache.getHybridAppItem(appId);
                // The cached item is overwritten from every server reply before any version
                // comparison, so the colours apply even when no update follows.
                spItem.version = ver.getVer();
                spItem.channel = ver.getChannel();
                spItem.titlePbColor = ver.getTitlePbColor();
                spItem.titleBgColor = ver.getTitleBgColor();
                TeamCache.saveHybridAppItem(appId, spItem);

                Pair<Integer, Integer> verPair = findVersionPair(appId, serverVer, serverChannel);
                // findVersionPair always returns a non-null pair, so this branch is always taken
                // and success follows each server reply.
                if (verPair != null) {
                    String message = String.format("当前应用版本:%d，线上最新版本:%d", verPair.first, serverVer);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("升级到最新版本")
                            .setMessage(message)
                            .setCancelable(false);
                    // An update is offered if either the version or the channel differs; local
                    // (3,1) against server (3,2) still shows the dialog. The dialog is not
                    // cancelable and has only the OK button.
                    if (serverVer != verPair.first || serverChannel != verPair.second) {
                        builder.setPositiveButton(R.string.btn_dialog_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadHybridApp(appId, ver, host);
                            }
                        });
                        // The network callback is not guaranteed to run on the UI thread, so
                        // showing the dialog is posted to it.
                        postOnUi(new Runnable() {

                            @Override
                            public void run() {
                                builder.create().show();
                            }
                        });
                    } else {
                        // The bundled copy matches the server, but if the running app reports
                        // another version the host reloads it.
                        if (host != null && host.getAppVersion() != serverVer) {
                            host.reloadApp();
                        }
                    }
                    // Success is reported as soon as the check finishes; the user's choice and the
                    // download are not reflected in this response.
                    response.success(null);
                }
            }

            @Override
            protected void onError(NetworkException exception) {
                response.onFail(exception.getMessage());
            }
        });
        requestBody.setEId(Me.get().open_eid);
        requestBody.setAppId(appId);
        NetworkManager.getInstance().submit(requestBody);
    }

    /**
     * Picks the local bundled version to compare against. It takes the entry matching both version
     * and channel when the server gives a version, otherwise the first entry, and returns (-1, -1)
     * when there are no local entries. Example: locals [(5,0),(4,0)] with server (4,0) give (4,0),
     * while server (6,0) gives (5,0).
     */
    private Pair<Integer, Integer> findVersionPair(String appId, int version, int channel) {
        Pair<Integer, Integer> verPair;
        List<HybridAppVersion> list = AssetConfigUtils.getLocalVersions(appId, HybridManager.getInstance().getEnvironment().name());
        HybridAppVersion lastVer = null;
        if (list.size() > 0) {
            // A server version of -1 skips the search and takes the first local entry directly.
            if (version != -1) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getVersion() == version && list.get(i).getChannel() == channel) {
                        lastVer = list.get(i);
                        break;
                    }
                }
                if (lastVer == null) {
                    lastVer = list.get(0);
                }
            } else {
                lastVer = list.get(0);
            }
        }
        if (lastVer != null) {
            verPair = new Pair<>(lastVer.getVersion(), lastVer.getChannel());
        } else {
            verPair = new Pair<>(-1, -1);
        }
        return verPair;
    }

    private void downloadHybridApp(final String appId, final GetEnableHybridAppReq.ResponseData ver, final WebAppUpdateHost finalHost) {
        final String path = AssetConfigUtils.getHybridAppDir();
        // The name joins environment, app id, version, channel and MD5 with underscores, so each
        // build gets a distinct file. The download is written under a temp_ prefixed name so an
        // unfinished file never carries the final name.
        String localName = HybridManager.getInstance().getEnvironment().name() + '_' + appId + '_' + ver.getVer() + '_' + ver.getChannel() + '_' + ver.getMD5();
        final String tempName = "temp_" + localName;
        final String downloadUrl = ver.getFileUrl();
        final String fileName = tempName;
        final String assetFileName = localName;

        // one connection: with several, okdownload 1.0.7's MultiPointOutputStream loses the last sync (its
        // flushProcess indexes the open streams by the count of all blocks: SparseArray throws from targetSdk 29)
        final DownloadTask download =
        new DownloadTask.Builder(downloadUrl, path, fileName).setMinIntervalMillisCallbackProcess(500).setPassIfAlreadyCompleted(false).setAutoCallbackToUIThread(true).
                setConnectionCount(1).build();
        // Only taskEnd does any work; because of setAutoCallbackToUIThread(true), the listener's
        // callbacks are delivered on the UI thread.
        download.enqueue(new DownloadListener1() {

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            }

            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model info) {
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model info) {
                // After a completed download, any existing target is deleted first. The temp file
                // is kept only if its MD5 matches the server's; on a mismatch it is deleted and
                // the method returns without a toast.
                if (cause == EndCause.COMPLETED) {
                    File fd = new File(path, fileName);
                    File target = new File(path, assetFileName);
                    if (fd.exists()) {
                        // 老文件存在，则删除
                        String md5 = Md5Utils.computeMd5(fd);
                        if (target.exists()) {
                            FileUtils.deleteQuietly(target);
                            target = new File(path, assetFileName);
                        }
                        if (!Md5Utils.isSameHash(md5, ver.getMD5())) {
                            FileUtils.deleteQuietly(fd);
                            return;
                        }
                        // Only a successful rename triggers the reload; a failed rename falls
                        // through to the failure toast.
                        if (fd.renameTo(target)) {
                            // 真正重新加载!
                            postOnUi(new Runnable() {

                                @Override
                                public void run() {
                                    if (finalHost != null)
                                        finalHost.reloadApp();
                                }
                            });
                            return;
                        }
                    }
                } else if (cause != EndCause.ERROR && cause != EndCause.CANCELED) {
                    return;
                }
                ToastUtils.showToast(mActivity, "更新失败");
            }
        });
    }

}
