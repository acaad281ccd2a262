package com.dornemex.eas.eclite.ui.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.DownloadFileRequest;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;

/**
 * Drives the file preview screen: loads the file detail, reports views and downloads to the
 * server, and runs one download at a time (pause, resume, reset). Callbacks reach the view on the
 * main thread.
 */
public class FilePresenter implements DownloadFileRequest.ProgressCallback {

    public interface ViewCallback {
        void onFileDetailLoaded(FileDetail detail);

        void showDownloadStarted();

        void updateProgress(int progress);

        void onDownloadSuccess();

        void onDownloadError();
    }

    private final ViewCallback view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final com.dornemex.eas.eclite.ui.file.FilePresenter filePresenter;
    private DownloadFileRequest downloadRequest;

    public FilePresenter(ViewCallback view) {
        this.view = view;
        this.filePresenter = new com.dornemex.eas.eclite.ui.file.FilePresenter(
                new com.dornemex.eas.eclite.ui.file.FilePresenter.FileView() {
                    @Override
                    public void onFileDetail(FileDetail fileDetail) {
                        FilePresenter.this.view.onFileDetailLoaded(fileDetail);
                    }

                    @Override
                    public void onDownloadPrepare() {
                    }

                    @Override
                    public void onDownloadStart() {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onDownloadEnd() {
                    }
                });
    }

    public void requestFileDetail(PersonDetail sharePerson, KdFileInfo fileInfo) {
        filePresenter.loadFile(sharePerson, fileInfo);
    }

    /**
     * Tells the server the file was opened (type 0) or downloaded (type 1).
     */
    public void startDownloadWithType(int type, KdFileInfo fileInfo) {
        filePresenter.operateFile(type, fileInfo);
    }

    public void startDownload(KdFileInfo fileInfo) {
        view.showDownloadStarted();
        downloadRequest = new DownloadFileRequest(fileInfo, this);
        downloadRequest.setCookie(fileInfo.getCookie());
        NetworkManager.getInstance().execute(downloadRequest);
    }

    /**
     * Pauses the running download (it can be resumed).
     */
    public void cancelPendingRequest() {
        if (downloadRequest != null) {
            downloadRequest.pauseDownLoad();
        }
    }

    public void resumeDownloadRequest() {
        if (downloadRequest != null) {
            downloadRequest.resumeDownload();
        }
    }

    /**
     * Stops the download for good.
     */
    public void resetDownloadRequest() {
        if (downloadRequest != null) {
            downloadRequest.stopDownload();
            downloadRequest = null;
        }
    }

    /**
     * Online preview inside the app.
     */
    public void openWithApp(KdFileInfo fileInfo, Activity activity) {
        filePresenter.openPreview(fileInfo, activity);
    }

    /**
     * The preview web page of the file.
     */
    public void openExternally(KdFileInfo fileInfo, Activity activity) {
        filePresenter.openWebPreview(fileInfo, activity);
    }

    @Override
    public void onProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.updateProgress(progress);
            }
        });
    }

    @Override
    public void onComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.onDownloadSuccess();
            }
        });
    }

    @Override
    public void onError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.onDownloadError();
            }
        });
    }
}
