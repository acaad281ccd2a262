/*
 * Uploads local files and downloads files by id through the network SDK, turning each result into
 * an UpdateType event for the registered listeners. One listener list holds both UploadCallbacks
 * and DownloadCallbacks. dispatchToClient checks each listener's type, so upload events reach only
 * upload callbacks and download events reach only download callbacks. Instances are not shared, so
 * a listener must register on the same instance that runs the request.
 */
package com.melvenix.android.bizservice.service;

import android.os.Message;
import android.text.TextUtils;

import com.melvenix.android.bizservice.CallbackDispatcher;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.file.FileTools;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.DownloadFileRequest;
import com.galvonex.request.SendShareLocalFileRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadAndDownloadService extends
        CallbackDispatcher<CallbackDispatcher.Listener, UploadAndDownloadService.UpdateType> {

    /**
     * Argument layouts: upload success has name, id and md5; download success has id and path;
     * download failure has id; progress has id and an Integer.
     */
    public enum UpdateType {
        UPLOAD_FILE_TO_SERVER_SUCCESS,
        UPLOAD_FILE_TO_SERVER_FAIL,
        DOWNLOAD_FILE_SUCCESS,
        DOWNLOAD_FILE_FILE,
        DOWNLOAD_FILE_PROCESS;
    }

    // 下载回调
    public interface DownloadCallback extends CallbackDispatcher.Listener {
        void onDownloadSuccess(String fileID, String filePath);

        void onDownloadFailed(String fileID);

        void onDownloadProgress(String fileID, int progress);
    }

    // 上传回调
    public interface UploadCallback extends CallbackDispatcher.Listener {

        void onUploadSuccess(String fileName, String fileId, String md5);

        void onUploadFailed(String msg);
    }

    @Override
    protected void handleUiMessage(Message msg) {

    }

    @Override
    protected void dispatchToClient(Listener listener, UpdateType updateType, Object... objects) {
        switch (updateType) {
            case UPLOAD_FILE_TO_SERVER_SUCCESS:
                if (listener instanceof UploadCallback) {
                    ((UploadCallback) listener).onUploadSuccess((String) objects[0], (String) objects[1], (String) objects[2]);
                    //上传成功
                }
                break;
            case UPLOAD_FILE_TO_SERVER_FAIL:
                if (listener instanceof UploadCallback) {
                    ((UploadCallback) listener).onUploadFailed("");
                }
                break;
            case DOWNLOAD_FILE_SUCCESS:
                if (listener instanceof DownloadCallback) {
                    ((DownloadCallback) listener).onDownloadSuccess((String) (objects[0]), (String) (objects[1]));
                }
                break;
            case DOWNLOAD_FILE_FILE:
                if (listener instanceof DownloadCallback) {
                    ((DownloadCallback) listener).onDownloadFailed((String) (objects[0]));
                }
                break;
            case DOWNLOAD_FILE_PROCESS:
                if (listener instanceof DownloadCallback) {
                    ((DownloadCallback) listener).onDownloadProgress((String) (objects[0]), (Integer) (objects[1]));
                }
                break;
        }
    }

    /**
     * showFile only sets the open-file flag on the request; false leaves the request's default.
     */
    public void uploadFiles(List<String> files, boolean showFile) {
        List<File> mFiles = new ArrayList<>();
        File mFile = null;
        for (String filePath : files) {
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            mFile = new File(filePath);
            if (mFile.exists()) {
                mFiles.add(mFile);
            }
        }

        final SendShareLocalFileRequest shareRequest = new SendShareLocalFileRequest(null);

        // The request receives the caller's list exactly as passed.
        shareRequest.setFilePaths(files);
        if (showFile) {
            shareRequest.setOpenFile(true);
        }
        NetworkTask.startTask(null, new NetworkTask.TaskCallback() {
            // run stores the response here, and onSuccess depends on run having done so.
            Response<List<KdFileInfo>> response;

            @Override
            public void onSuccess(Object savedInstanceState) {
                // Only the first returned file's name, id and md5 are reported, even when several
                // files were sent.
                List<KdFileInfo> fileInfos = response.getResult();
                if (response.isSuccess()) {
                    if (fileInfos != null && fileInfos.size() > 0) {
                        notifyClients(UpdateType.UPLOAD_FILE_TO_SERVER_SUCCESS, fileInfos.get(0).getFileName(),
                                fileInfos.get(0).getFileId(), fileInfos.get(0).getMd5());
                    } else {
                        // A successful response with a null or empty result still counts as a
                        // failure.
                        notifyClients(UpdateType.UPLOAD_FILE_TO_SERVER_FAIL);
                    }
                } else {
                    notifyClients(UpdateType.UPLOAD_FILE_TO_SERVER_FAIL);
                }

            }

            @Override
            public void onFail(Object savedInstanceState, AbsException e) {
                notifyClients(UpdateType.UPLOAD_FILE_TO_SERVER_FAIL);
            }

            @Override
            public void run(Object savedInstanceState) throws AbsException {
                response = NetworkManager.getInstance().executeSync(shareRequest);
            }
        });
    }

    /**
     * Same as uploadFiles, but the request is flagged to open the file.
     */
    public void uploadAndOpenFiles(List<String> files) {
        uploadFiles(files, true);
    }

    /**
     * The request returns at once, and every event it produces later carries the same fileId.
     */
    public void downloadFile(final String fileId) {
        // Only the id is set; the request works from this one object, and the local path is taken
        // from it on completion.
        final KdFileInfo fileInfo = new KdFileInfo();
        fileInfo.setFileId(fileId);
        DownloadFileRequest request = new DownloadFileRequest(fileInfo, new DownloadFileRequest.ProgressCallback() {
            @Override
            public void onComplete() {
                // The local path is worked out only once the download has completed.
                String path = FileTools.getTmpPath(fileInfo);
                //下载成功
                notifyClients(UpdateType.DOWNLOAD_FILE_SUCCESS, fileId, path);
            }

            @Override
            public void onProgress(int progress) {
                notifyClients(UpdateType.DOWNLOAD_FILE_PROCESS, fileId, progress);
            }

            @Override
            public void onError() {
                //下载失败
                notifyClients(UpdateType.DOWNLOAD_FILE_FILE, fileId);
            }
        });
        NetworkManager.getInstance().executeAsync(request);
    }

}
