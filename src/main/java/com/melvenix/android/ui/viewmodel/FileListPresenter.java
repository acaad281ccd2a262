package com.melvenix.android.ui.viewmodel;

import com.dornemex.eas.eclite.message.FileListRequest;
import com.dornemex.eas.eclite.message.FileListResponse;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.task.ResultCallback;

/**
 * Loads pages of a group's files and hands them (a List of KdFileInfo) to the callback; after
 * release() replies are dropped.
 */
public class FileListPresenter {

    public interface FileListLoadCallback {
        void onLoadSuccess(Object data);

        void onLoadFailed();
    }

    private FileListLoadCallback callback;

    public void setFileListLoadCallback(FileListLoadCallback callback) {
        this.callback = callback;
    }

    public void loadFileList(FileListRequest request) {
        NetworkExecutor.execute(request, new FileListResponse(), new ResultCallback<BaseJsonResponse>() {
            @Override
            public void onSuccess(BaseJsonResponse response) {
                FileListLoadCallback cb = callback;
                if (cb == null) {
                    return;
                }
                if (response != null && response.isOk()) {
                    cb.onLoadSuccess(((FileListResponse) response).files);
                } else {
                    cb.onLoadFailed();
                }
            }
        });
    }

    public void release() {
        callback = null;
    }
}
