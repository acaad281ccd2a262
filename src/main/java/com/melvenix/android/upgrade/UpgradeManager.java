package com.melvenix.android.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.zennonia.yzj.R;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.download2.DownloadListener2;
import com.galvonex.download2.FileDownloader;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dailog.UpdateAppDialog;
import com.melvenix.android.util.ContextUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * The app's version check: which release channel to look in, who hears the download progress,
 * and the check itself. A silent check (home's own, at start) is skipped when the user chose to
 * ignore updates in the update dialog; the check is made at most once per process and channel.
 * When the server has a newer version the update dialog asks (unless a listener already waits for
 * the download); confirming downloads the package, with its progress to the listener, and hands it
 * to the installer.
 */
public final class UpgradeManager {

    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private String channel = "release";
    private UpgradeProgressListener callback;
    private String checkedChannel;

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    private UpgradeManager() {
    }

    public synchronized void setChannel(String channel) {
        this.channel = channel == null ? "release" : channel;
    }

    public synchronized void setCallback(UpgradeProgressListener callback) {
        this.callback = callback;
    }

    /**
     * @param silent true for the automatic check at start, false when the user asked
     * @param type   which check: 0 from the about page, 1 from home
     */
    public synchronized void checkUpdate(final Activity activity, final boolean silent, int type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (silent && PreferenceStore.getInstance().getBoolean("ignoreUpdate", false)) {
            return;
        }
        if (silent && channel.equals(checkedChannel)) {
            return;
        }
        checkedChannel = channel;
        CheckVersionRequest request = new CheckVersionRequest(new Response.ResponseCallback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject release) {
                if (release.optBoolean("hasNewVersion") && !activity.isFinishing()) {
                    onNewVersion(activity, release, silent);
                }
            }

            @Override
            protected void onError(NetworkException exception) {
                LogUtil.w("UpgradeManager", "check update failed: " + exception.getErrorMessage());
            }
        });
        request.setParams(channel, ContextUtils.getVersionName(), type);
        NetworkManager.getInstance().execute(request);
    }

    private void onNewVersion(final Activity activity, final JSONObject release, boolean silent) {
        if (callback != null) {
            download(activity, release);
            return;
        }
        final UpdateAppDialog[] holder = new UpdateAppDialog[1];
        holder[0] = new UpdateAppDialog(activity, R.style.ui_ConfirmDialog, new UpdateAppDialog.ButtonClickListener() {
            @Override
            public void onClick(View v, boolean checked) {
                if (v.getId() == R.id.confirm_btn) {
                    setCallback(holder[0]);
                    download(activity, release);
                }
            }
        }, silent);
        holder[0].setLatestVersion(release.optString("versionName"));
        holder[0].setUpdateInfo(release.optString("desc"));
        holder[0].showDialog(release.optBoolean("force"));
    }

    /** Downloads the package (md5-checked) with its percent to the listener; then opens the installer. */
    private void download(final Activity activity, JSONObject release) {
        final File apk = new File(new File(activity.getFilesDir(), "upgrade"), release.optString("versionName") + ".apk");
        FileDownloader.getInstance().setListener(new DownloadListener2() {
            @Override
            public void onStatus(String msg, int status) {
                UpgradeProgressListener listener = callback;
                if (status == 1 && listener != null) {
                    String[] sizes = msg.replace("M", "").split("/");
                    int percent = (int) (Double.parseDouble(sizes[0]) * 100 / Double.parseDouble(sizes[1]));
                    listener.onProgress(percent + "%", percent);
                } else if (status == 2 && apk.exists()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(FileProvider.getUriForFile(activity, ConfigHelper.fileProviderAuthority, apk),
                                            "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });
                }
            }
        }).setRetryLimit(3).setExpectedMd5(release.optString("md5")).setFallbackUrl(release.optString("url"))
                .setFilePath(apk.getAbsolutePath()).start2();
    }
}
