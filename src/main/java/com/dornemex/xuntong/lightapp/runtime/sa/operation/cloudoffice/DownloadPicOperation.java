/*
 * Downloads an image by URL for the web page and tells the page whether the download succeeded.
 * executeOperation checks the URL, then posts the download to the UI thread through mUiHandler.
 * There ImageLoaderUtils fetches the image into a File, and the FileLoadCallback maps each ending
 * (ready, failed, cancelled) to a result dispatched through EventDispatcher. Start and progress
 * events are ignored, so the page hears only how the download ended.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.DownloadPicData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;

import java.io.File;

public class DownloadPicOperation extends BaseOperation<DownloadPicData> {
    @Override
    protected void executeOperation(DownloadPicData data) {
        // An empty or null picUrl fails with code "-1" and a localized message without touching
        // the network; data itself must be non-null here.
        if (TextUtils.isEmpty(data.picUrl)) {
            EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId,
                    buildResult(false, ContextUtils.getString2(R.string.js_bridge_2), "-1", null));
        } else {
            // The download is started from the UI thread through mUiHandler rather than from the
            // thread that executeOperation runs on.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {

                    ImageLoaderUtils.downloadFile(MelvenixApplication.getContext(), data.picUrl, new ImageLoaderUtils.FileLoadCallback() {
                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onProgress(long current, long total) {

                        }

                        @Override
                        public void onFileReady(File file, com.bumptech.glide.request.animation.GlideAnimation<? super File> transition) {
                            // Only success is reported; the downloaded file's path is not sent
                            // back to the page.
                            EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId, buildResult(true, "", "1", null));
                        }

                        @Override
                        public void onFailed() {
                            // Failure and cancellation give the same "-1" result, so the page
                            // cannot tell them apart.
                            EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId, buildResult(false, "", "-1", null));
                        }

                        @Override
                        public void onCancelled() {
                            EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId, buildResult(false, "", "-1", null));
                        }
                    });
                }
            });

        }
    }
}
