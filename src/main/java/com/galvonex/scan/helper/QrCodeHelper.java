package com.galvonex.scan.helper;

import android.app.Activity;

import com.galvonex.scan.callback.QrScanCallback;
import com.galvonex.scan.callback.ScanCallback;
import com.galvonex.scan.handler.ScanHelper;

/**
 * ScanHelper's jobs for callers that listen with a QrScanCallback.
 */
public class QrCodeHelper {

    public interface Task {
        void start(QrScanCallback callback);
    }

    public static Task handleResult(Activity activity, String text) {
        return wrap(ScanHelper.handleText(activity, text));
    }

    public static Task decodeImage(String path) {
        return wrap(ScanHelper.decodeImage(path));
    }

    private static Task wrap(final ScanHelper.Task task) {
        return new Task() {
            @Override
            public void start(final QrScanCallback callback) {
                task.start(new ScanCallback() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSucceed(int requestCode, Object o) {
                        callback.onSuccess(requestCode, o);
                    }

                    @Override
                    public void onFailed(String error) {
                        callback.onFail(error);
                    }
                });
            }
        };
    }
}
