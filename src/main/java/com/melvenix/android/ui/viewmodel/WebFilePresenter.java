package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.FileOperateRequest;

import java.io.File;

/**
 * The actions on a file shown in a web page: open it in another app or in WPS, share it, collect
 * it. A file not yet on the device goes to the preview screen, which downloads it first.
 */
public class WebFilePresenter {

    private static final String WPS_PACKAGE = "cn.wps.moffice_eng";

    private Activity activity;
    private final KdFileInfo fileInfo;

    public WebFilePresenter(Activity activity, KdFileInfo fileInfo) {
        this.activity = activity;
        this.fileInfo = fileInfo;
    }

    /** The page shows the file: the view is reported to the document service. */
    public void onCreate() {
        if (fileInfo == null || TextUtils.isEmpty(fileInfo.getFileId())) {
            return;
        }
        FileOperateRequest request = new FileOperateRequest();
        request.addParameter(UserSettings.getNetworkId(), UserSettings.getWbUserId(), fileInfo.getGroupId(),
                fileInfo.getMsgId(), fileInfo.getFileId(), FileOperateRequest.O_TYPE_PREVIEW);
        NetworkManager.getInstance().execute(request);
    }

    public void onDestroy() {
        activity = null;
    }

    public void openWithOtherApp(Context context, KdFileInfo info) {
        if (FileUtils2.getShareFilePath(info) == null) {
            downloadFirst(context, info);
            return;
        }
        FileUtils2.openFile(context, info);
    }

    public void openWithWps(Context context, KdFileInfo info) {
        String path = FileUtils2.getShareFilePath(info);
        if (path == null) {
            downloadFirst(context, info);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(context, path), mimeOf(info));
        intent.setPackage(WPS_PACKAGE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, R.string.file_wps_not_installed);
        }
    }

    public void shareFile(Context context, KdFileInfo info) {
        String path = FileUtils2.getShareFilePath(info);
        if (path == null) {
            downloadFirst(context, info);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeOf(info));
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.titlebar_popupwinodw_item_share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public void collectFile() {
        if (activity != null && fileInfo != null) {
            FileUtils2.collectFile(activity, fileInfo);
        }
    }

    private static void downloadFirst(Context context, KdFileInfo info) {
        Intent intent = new Intent(context, FilePreviewActivity.class);
        intent.putExtra("previewfile", info);
        intent.putExtra("startDownload", true);
        intent.putExtra("Extra_File_Is_Encrypted", info.isEncrypted());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Uri uriOf(Context context, String path) {
        return FileProvider.getUriForFile(context, ConfigHelper.fileProviderAuthority, new File(path));
    }

    private static String mimeOf(KdFileInfo info) {
        String ext = info.getFileExt() == null ? "" : info.getFileExt().toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "*/*" : mime;
    }
}
