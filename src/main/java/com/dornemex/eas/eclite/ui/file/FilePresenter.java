/*
 * Loads file details, opens previews and runs downloads on behalf of a FileView. loadFile chooses
 * the lookup: a file id leads to a FileDetailRequest, a third-party id outside personal space
 * leads to GenKdFileRequest, and anything else reports null. downloadFile starts a
 * DownloadFileRequest that calls back into this presenter's ProgressCallback methods. Those post
 * messages to a Handler, so the view is updated on the thread whose looper the Handler was created
 * with. pause, resume and stop act on the latest download request and do nothing before one
 * exists.
 */
package com.dornemex.eas.eclite.ui.file;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.WebViewExpandActivity;
import com.dornemex.eas.eclite.ui.task.ResultCallback;
import com.dornemex.emp.net.message.mcloud.PreviewRequest;
import com.dornemex.emp.net.message.mcloud.PreviewResponse;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.DownloadFileRequest;
import com.galvonex.request.FileDetailRequest;
import com.galvonex.request.FileOperateRequest;
import com.galvonex.request.GenKdFileRequest;

import java.util.List;

public class FilePresenter implements DownloadFileRequest.ProgressCallback {

    private FileView view;

    public FilePresenter(FileView view) {
        this.view = view;
    }

    /**
     * The user id is the person's wbUserId when a person is given and the file owner's id
     * otherwise. The request is flagged for an external person only if a person is given and
     * reports itself as one.
     */
    private void requestFileDetail(PersonDetail personDetail, final KdFileInfo fileInfo, int superNotify) {
        FileDetailRequest request = new FileDetailRequest(new Response.ResponseCallback<FileDetail>() {

            @Override
            protected void onError(NetworkException error) {
                // Errors are reported as a null detail, so the view handles failure through the
                // same callback as success.
                if (view != null) view.onFileDetail(null);
            }

            @Override
            protected void onSuccess(FileDetail data) {
                handleDetail(data);
            }

            protected void handleDetail(FileDetail data) {
                if (view != null) view.onFileDetail(data);
            }
        }, personDetail != null && personDetail.isExtPerson());

        request.addParameter(UserSettings.getNetworkId(), personDetail != null ? personDetail.wbUserId : fileInfo.getOwnerId(), fileInfo.getGroupId(), fileInfo.getMsgId(),
                fileInfo.getFileId(), superNotify);
        NetworkManager.getInstance().execute(request);
    }

    private void loadFileDetail(PersonDetail personDetail, KdFileInfo fileInfo) {
        // A plain detail load passes superNotify 0.
        requestFileDetail(personDetail, fileInfo, 0);
    }

    private void requestKdFile(KdFileInfo info) {
        GenKdFileRequest request = new GenKdFileRequest(new Response.ResponseCallback<List<KdFileInfo>>() {
            @Override
            protected void onSuccess(List<KdFileInfo> data) {
                if (view == null) return;
                // An empty or null list reports null; otherwise only the first file's detail is
                // used.
                if (data == null || data.isEmpty()) {
                    view.onFileDetail(null);
                } else {
                    view.onFileDetail(data.get(0).getFileDetail());
                }
            }

            @Override
            protected void onError(NetworkException error) {
                if (view != null) view.onFileDetail(null);
            }
        }, true);
        request.addFileInfo(info);
        NetworkManager.getInstance().execute(request);
    }

    /**
     * The operation is only sent: no callback is attached, so its result never reaches the view.
     * It always runs as the current user, with op as the last parameter.
     */
    public void operateFile(int op, KdFileInfo fileInfo) {
        FileOperateRequest operate = new FileOperateRequest();
        operate.addParameter(UserSettings.getNetworkId(), UserSettings.getWbUserId(), fileInfo.getGroupId(),
                fileInfo.getMsgId(), fileInfo.getFileId(), op);
        NetworkManager.getInstance().execute(operate);
    }

    /**
     * 预览文件
     */
    public void openPreview(KdFileInfo info, Activity act) {
        PreviewRequest request = new PreviewRequest();
        // The preview request carries the signed-in user's open_eid and the file's app id and
        // preview URL.
        request.setMid(Me.get().open_eid);
        request.setAppid(info.getAppId());
        request.setUrlParam(info.getPreviewUrl());
        NetworkExecutor.execute(act, request, new PreviewResponse(), new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseJsonResponse) o);
            }

            public void handleResponse(BaseJsonResponse response) {

                PreviewResponse previewResponse = (PreviewResponse) response;
                String redirectUrl = previewResponse.getRedirectUrl();
                String titleBgColor = previewResponse.getTitleBgColor();
                String url = info.getPreviewUrl();
                // 增加ticket后缀参数
                if (!TextUtils.isEmpty(redirectUrl)) {
                    Uri parse = Uri.parse(redirectUrl);
                    String ticket = parse.getQueryParameter("ticket");
                    if (!TextUtils.isEmpty(ticket)) {
                        url = TextUtils.concat(url, "&", "ticket", "=", ticket).toString();
                    }
                }

                // 传递width参数
                url = TextUtils.concat(url, "&", "width", "=", "" + ContextUtils.DisplayUtils.getScreenSize()[0]).toString();

                // The light-app name and then the app id, sent as lappKey, follow width in that
                // order.
                url = TextUtils.concat(url, "&", "lappName", "=", info.getLappName()).toString();
                url = TextUtils.concat(url, "&", "lappKey", "=", info.getAppId()).toString();

                // The preview answers no progress bar colour: the page's default one.
                WebViewExpandActivity.launch(act, info, url, titleBgColor, null);
            }
        });
    }

    public void loadFile(PersonDetail person, KdFileInfo info) {
        if (info == null || StringUtils2.isBlank(info.getFileId())) {
            // In personal space, or with no usable third-party id, the view gets null. Otherwise
            // the third-party id is turned into a file record first.
            if (UserSettings.isPersonalSpace() || info == null || StringUtils2.isBlank(info.getTpFileId())) {
                if (view != null) view.onFileDetail(null);
            } else {
                requestKdFile(info);
            }
        } else {
            loadFileDetail(person, info);
        }
    }

    //WebView预览文档
    public void openWebPreview(KdFileInfo info, Activity activity) {

        // openWebPreview makes no server call. It opens the preview URL as it stands, with the fc6
        // colour's int value passed as a decimal string.
        String color = String.valueOf(ResourcesCompat.getColor(MelvenixApplication.getContext().getResources(), R.color.fc6, null));

        WebViewExpandActivity.launch(activity, info, info.getPreviewUrl(), color, null);
    }


    @Override
    public void onProgress(int progress) {
        // Progress goes out as message 3 with the value under "PROCESS_KEY", which handleMessage
        // reads back as an int.
        Message msg = mHander.obtainMessage();
        msg.what = 3;
        Bundle data = new Bundle();
        data.putSerializable("PROCESS_KEY", progress);
        msg.setData(data);
        mHander.sendMessage(msg);
    }

    public void pauseDownLoad() {
        if (downloadRequest != null) {
            downloadRequest.pauseDownLoad();
        }
    }

    @Override
    public void onComplete() {
        Message msg = mHander.obtainMessage();
        // Message 2 maps to onDownloadEnd.
        msg.what = 2;
        mHander.sendMessage(msg);
    }

    @Override
    public void onError() {
        Message msg = mHander.obtainMessage();
        // Errors post the same message 2 as completion, so the view gets onDownloadEnd in both
        // cases.
        msg.what = 2;
        mHander.sendMessage(msg);
    }

    /**
     * Created with the presenter, so messages are handled on the looper of the thread that built
     * it. Message 1 maps to onDownloadStart and message 3 to onProgress.
     */
    private Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    view.onDownloadStart();
                    break;
                }
                case 2: {
                    view.onDownloadEnd();
                    break;
                }
                case 3: {
                    Bundle data = msg.getData();
                    int progress = data.getInt("PROCESS_KEY");
                    view.onProgress(progress);
                    break;
                }
                default:
                    break;
            }

        }
    };

    public void resumeDownload() {
        if (downloadRequest != null) {
            downloadRequest.resumeDownload();
        }
    }

    /**
     * Replaced by each downloadFile call, so the pause, resume and stop controls affect only the
     * latest download.
     */
    private DownloadFileRequest downloadRequest;

    public void stopDownload() {
        if (downloadRequest != null) {
            downloadRequest.stopDownload();
        }
    }


    public void downloadFile(KdFileInfo fileInfo) {
        // The view is told synchronously before the request is built; the download then carries
        // the file's cookie.
        view.onDownloadPrepare();
        downloadRequest = new DownloadFileRequest(fileInfo, this);
        downloadRequest.setCookie(fileInfo.getCookie());
        NetworkManager.getInstance().execute(downloadRequest);
    }

    public interface FileView {
        void onFileDetail(FileDetail fileDetail);

        void onDownloadPrepare();

        void onDownloadStart();

        void onProgress(int progress);

        void onDownloadEnd();
    }

}
