package com.galvonex.ui.presenter;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GenKdFileRequest;
import com.galvonex.request.KdFileListRequest;

import java.util.List;

/**
 * Loads pages of the user's cloud files (my files 1, shared with me 2, public 3; the root or one
 * folder) and gets server file ids for picked files that have none yet. Results come on the main
 * thread.
 */
public class FileLoadPresenter {

    /** Pages of a file list; the last int is the request type the page was asked with. */
    public interface FileLoadListener {
        void onFilesLoaded(List<KdFileInfo> fileList, String folderId, int requestType);

        void onLoadError(String error, int requestType);
    }

    /** The files of requestFileIds, now with their file ids. */
    public interface FileLoadCallback {
        void onShareFilesLoaded(List<KdFileInfo> fileList);

        void onSendError();
    }

    private FileLoadListener fileLoadListener;
    private FileLoadCallback fileLoadCallback;

    public void setFileLoadListener(FileLoadListener listener) {
        this.fileLoadListener = listener;
    }

    public void setFileLoadCallback(FileLoadCallback callback) {
        this.fileLoadCallback = callback;
    }

    /** A page of the root of the given list. */
    public void loadFiles(int requestType, int offset, int count) {
        loadFiles(null, requestType, offset, count);
    }

    /** A page of count files from offset in a folder (the root when folderId is empty). */
    public void loadFiles(final String folderId, final int requestType, int offset, int count) {
        KdFileListRequest request = new KdFileListRequest(new Response.ResponseCallback<List<KdFileInfo>>() {
            @Override
            protected void onSuccess(List<KdFileInfo> result) {
                if (fileLoadListener != null) {
                    fileLoadListener.onFilesLoaded(result, folderId, requestType);
                }
            }

            @Override
            protected void onError(NetworkException error) {
                if (fileLoadListener != null) {
                    fileLoadListener.onLoadError(error == null ? null : error.getErrorMessage(), requestType);
                }
            }
        });
        request.addKeyParam("type", String.valueOf(requestType));
        if (folderId != null && folderId.length() > 0) {
            request.addKeyParam("folderId", folderId);
        }
        request.addKeyParam("offset", String.valueOf(offset));
        request.addKeyParam("count", String.valueOf(count));
        NetworkManager.getInstance().enqueue(request);
    }

    /** Creates server records for the files and hands them back with their file ids set. */
    public void requestFileIds(List<KdFileInfo> fileList) {
        GenKdFileRequest request = new GenKdFileRequest(new Response.ResponseCallback<List<KdFileInfo>>() {
            @Override
            protected void onSuccess(List<KdFileInfo> result) {
                if (fileLoadCallback != null) {
                    fileLoadCallback.onShareFilesLoaded(result);
                }
            }

            @Override
            protected void onError(NetworkException error) {
                if (fileLoadCallback != null) {
                    fileLoadCallback.onSendError();
                }
            }
        });
        request.addFileInfos(fileList);
        NetworkManager.getInstance().enqueue(request);
    }
}
