package com.melvenix.android.ui.model;

import android.os.Message;
import android.text.TextUtils;

import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.melvenix.android.bizservice.CallbackDispatcher;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads local files to the document service in one request and tells the registered listeners
 * the file ids the server gave, in the order of the paths. A missing file, a failed request or a
 * reply without one id per file is a failure.
 */
public class FileUploadModel extends CallbackDispatcher<FileUploadModel.UploadListener, FileUploadModel.UpdateType> {

    public enum UpdateType {
        UPLOAD_SUCCESS,
        UPLOAD_FAILED
    }

    public interface UploadListener {
        /** urls: the server's file id for each path, index-aligned with filePaths. */
        void onUploadSuccess(List<String> filePaths, List<String> urls);

        void onUploadFailed(String errorMsg);
    }

    @Override
    protected void handleUiMessage(Message msg) {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void dispatchToClient(UploadListener listener, UpdateType type, Object... params) {
        if (type == UpdateType.UPLOAD_SUCCESS) {
            listener.onUploadSuccess((List<String>) params[0], (List<String>) params[1]);
        } else {
            listener.onUploadFailed((String) params[0]);
        }
    }

    public void uploadFiles(final List<String> filePaths) {
        final List<String> paths = new ArrayList<String>();
        if (filePaths != null) {
            for (String path : filePaths) {
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    notifyClients(UpdateType.UPLOAD_FAILED, ContextUtils.getString2(R.string.get_file_error));
                    return;
                }
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            notifyClients(UpdateType.UPLOAD_FAILED, ContextUtils.getString2(R.string.get_file_error));
            return;
        }
        final SendShareLocalFileRequest request = new SendShareLocalFileRequest(null);
        request.setFilePaths(paths);
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            Response<List<KdFileInfo>> response;

            @Override
            public void run(Object data) throws AbsException {
                response = NetworkManager.getInstance().executeSync(request);
            }

            @Override
            public void onSuccess(Object data) {
                List<KdFileInfo> infos = response == null ? null : response.getResult();
                if (response == null || !response.isSuccess() || infos == null || infos.size() != paths.size()) {
                    String error = response != null && response.getError() != null
                            ? response.getError().getErrorMessage() : null;
                    notifyClients(UpdateType.UPLOAD_FAILED, TextUtils.isEmpty(error)
                            ? ContextUtils.getString2(R.string.file_upload_failed) : error);
                    return;
                }
                List<String> ids = new ArrayList<String>();
                for (KdFileInfo info : infos) {
                    ids.add(info.getFileId());
                }
                notifyClients(UpdateType.UPLOAD_SUCCESS, paths, ids);
            }

            @Override
            public void onFail(Object data, AbsException e) {
                notifyClients(UpdateType.UPLOAD_FAILED, ContextUtils.getString2(R.string.file_upload_failed));
            }
        });
    }
}
