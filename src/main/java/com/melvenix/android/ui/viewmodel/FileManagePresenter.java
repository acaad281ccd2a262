package com.melvenix.android.ui.viewmodel;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.MyFileRecentDao;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.message.FileListResponse;
import com.dornemex.eas.eclite.message.openserver.FileRequest;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.task.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the user's uploaded, downloaded and collected files: pages from the document service
 * (sendRequest, tagged with a request code that comes back with the result), and the files kept
 * on the device under a list key (loadFolder). After release() nothing is reported.
 */
public class FileManagePresenter {

    /** Outcome of a request sent with a request code. */
    public interface FileOpListener {
        void onResult(int requestCode, Object resultData);

        void onPageLoaded(int result, Object resultData, int total, int curPage);

        void onListLoaded(int result, Object resultData, Object resultExtra);
    }

    /** The end of a list and the files kept on the device. */
    public interface FileListCallback {
        /** The server gave no page for the request with that code. */
        void onLoadEnd(int requestCode);

        void onLoadError(String errorMsg);

        void onFileListResult(String key, List<KdFileInfo> fileInfos);
    }

    private static final String CATEGORY = "myfile";

    private FileOpListener fileOpListener;
    private FileListCallback fileListCallback;

    public void setFileOpListener(FileOpListener listener) {
        this.fileOpListener = listener;
    }

    public void setFileListCallback(FileListCallback callback) {
        this.fileListCallback = callback;
    }

    /**
     * Sends the request; its files go to onResult under requestCode. A failed or refused request
     * (or none at all) ends the list through onLoadEnd.
     */
    public void sendRequest(FileRequest request, final int requestCode) {
        if (request == null) {
            if (fileListCallback != null) {
                fileListCallback.onLoadEnd(requestCode);
            }
            return;
        }
        NetworkExecutor.execute(request, new FileListResponse(), new ResultCallback<BaseJsonResponse>() {
            @Override
            public void onSuccess(BaseJsonResponse response) {
                if (response != null && response.isOk()) {
                    if (fileOpListener != null) {
                        fileOpListener.onResult(requestCode, ((FileListResponse) response).files);
                    }
                } else if (fileListCallback != null) {
                    fileListCallback.onLoadEnd(requestCode);
                }
            }
        });
    }

    /**
     * Reads the files kept on the device under key; with wpsShare only those whose extension is in
     * share_file_ext. The result goes to onFileListResult with the same key.
     */
    public void loadFolder(final String key, final boolean wpsShare) {
        final List<KdFileInfo> files = new ArrayList<>();
        NetworkTask.runInBackground(key, new NetworkTask.TaskCallback<String>() {
            @Override
            public void run(String input) throws AbsException {
                List<KdFileInfo> saved = new MyFileRecentDao(CATEGORY).queryRecent(input);
                List<String> exts = wpsShare ? shareExts() : null;
                for (KdFileInfo info : saved) {
                    if (exts == null || exts.contains(lower(info.getFileExt()))) {
                        files.add(info);
                    }
                }
            }

            @Override
            public void handleSuccess(String input) {
                if (fileListCallback != null) {
                    fileListCallback.onFileListResult(input, files);
                }
            }

            @Override
            public void handleFailure(String input, AbsException exception) {
                if (fileListCallback != null) {
                    fileListCallback.onLoadError(exception == null ? null : exception.getMessage());
                }
            }
        });
    }

    private static List<String> shareExts() {
        List<String> exts = new ArrayList<>();
        for (String ext : ContextUtils.getString2(R.string.share_file_ext).split("[,;|\\s]+")) {
            if (ext.length() > 0) {
                exts.add(lower(ext.startsWith(".") ? ext.substring(1) : ext));
            }
        }
        return exts;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.US);
    }

    public void release() {
        fileOpListener = null;
        fileListCallback = null;
    }
}
