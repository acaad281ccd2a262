/*
 * Connects a CameraView screen to a CameraRecorder. It builds the recorder with this presenter as
 * its event listener and sets capture mode 2. It sends touch gestures on the preview surface to
 * focus (single tap) and to a zoom toggle (double tap). Flash, focus and camera-id queries go to
 * the recorder's camera manager. Photo, save and focus results are passed back to the view, and
 * photo and save results are first posted to the UI thread. The zoomed flag is shared across taps,
 * and savePath is filled by takePicture and then reused by saveCapture and getSavePath.
 */
package com.galvonex.camera.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.galvonex.camera.business.CameraControl;
import com.galvonex.camera.business.CameraRecorder;
import com.galvonex.camera.business.CameraView;
import com.galvonex.camera.core.CameraCallbacks;
import com.galvonex.camera.business.FlashState;
import com.galvonex.camera.util.CameraUtils;
import com.galvonex.logsdk.LogUtil;

public class CameraPreviewPresenter implements CameraCallbacks.CameraEventListener, CameraControl {
    private static final String TAG = "a";

    private Activity mActivity;
    private CameraRecorder camera;
    private CameraView viewCallback;
    private GestureDetector mDetector;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the presenter, and
     * RecordTimer reposts itself on it.
     */
    private Handler handler = new Handler();
    private RecordTimer recordTimer = new RecordTimer();
    /**
     * Tracks the double-tap zoom toggle, so each double tap flips between zoom 20 and zoom 0.
     */
    private boolean zoomed = false;
    /**
     * Can be null or empty from the constructor; takePicture replaces an empty value with a
     * generated photo path.
     */
    private String savePath;
    /**
     * Milliseconds accumulated by RecordTimer in 20 ms steps.
     */
    private long recordDuration = 0l;

    public CameraPreviewPresenter(Activity activity, String savePath, CameraView viewCallback) {
        this.mActivity = activity;
        this.viewCallback = viewCallback;
        this.savePath = savePath;
        // Runs last because init passes mActivity and viewCallback to the recorder, so those
        // fields must already be set.
        init();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void init() {
        camera = new CameraRecorder(mActivity, viewCallback, this);
        camera.setCaptureMode(2);
        mDetector = new GestureDetector(mActivity, new GestureListener());
        // With a null view or a null surface, the recorder gets no surface and no touch handling
        // is installed.
        if (null != viewCallback) {
            SurfaceView surfaceView = viewCallback.getSurfaceView();
            if (null != surfaceView) {
                camera.setSurfaceView(surfaceView);
                // Returning true consumes every event, including ACTION_DOWN, so the
                // GestureDetector receives the full sequence that it needs to recognise taps and
                // double taps.
                surfaceView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mDetector.onTouchEvent(event);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public FlashState setFlashState(FlashState flashState) {
        return camera.getCameraManager().setFlashState(flashState);
    }

    @Override
    public void pausePreview() {

    }

    @Override
    public boolean isFocusSupported() {
        return camera.getCameraManager().isFocusSupported();
    }

    @Override
    public int getCameraId() {
        return camera.getCameraManager().getCameraId();
    }

    @Override
    public void focusAtCenter() {
        // A null event skips drawing the focus indicator, but the focus request is still made.
        focusAt(null);
    }

    @Override
    public void resumePreview() {

    }

    @Override
    public FlashState getFlashState() {
        return camera.getCameraManager().getFlashState();
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void stopRecord() {
    }

    @Override
    public void takePicture() {
        // The generated path is stored in the field, so later captures and saveCapture reuse the
        // same file path.
        if (TextUtils.isEmpty(savePath)) {
            savePath = CameraUtils.getPhotoSavePath();
        }
        camera.setOutputPath(savePath);
        camera.takePicture(new CameraCallbacks.PhotoListener() {
            @Override
            public void onPhotoBitmapLoad(final boolean success, final Bitmap bitmap, final boolean mirrored, final int rotation, final int exifOrientation) {
                if (null != viewCallback) {
                    // Both callbacks are moved onto the UI thread, so the view is updated on the
                    // main thread whichever thread calls the listener.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, "onPhotoBitmapLoad: " + success);
                            viewCallback.onPhotoBitmapLoad(success, bitmap, mirrored, rotation, exifOrientation);
                        }
                    });
                }
            }

            @Override
            public void onTakePictureFinished(final boolean finished) {
                if (null != viewCallback) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, "onTakePictureFinished: " + finished);
                            viewCallback.onTakePictureFinished(finished);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void switchCamera() {
        try {
            camera.switchCamera(viewCallback);
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
            if (null != viewCallback) {
                viewCallback.onSwitchCameraFailed();
            }
        }
    }

    @Override
    public boolean isFlashAvailable() {
        return camera.getCameraManager().isFlashAvailable();
    }

    public void focusAt(MotionEvent event) {
        if (null != viewCallback && null != event) {
            // Raw coordinates are screen-relative, not surface-relative, so the focus view is
            // placed in screen space.
            viewCallback.showFocusView(event.getRawX(), event.getRawY());
        }
        camera.getCameraManager().focus(true, new CameraCallbacks.FocusListener() {
            @Override
            public void onManualFocus(boolean isFocused) {
                LogUtil.d(TAG, "onManualFocus: " + isFocused);
                if (null != viewCallback) {
                    viewCallback.onManualFocus(isFocused);
                }
            }
        });
    }

    @Override
    public void saveCapture(final Bitmap capture) {
        // Writes to the current savePath field, which takePicture fills in when it was empty.
        camera.savePhotoLocal(savePath, capture, new CameraCallbacks.SaveCallback() {
            @Override
            public void onSaveFinished(final boolean success, Bitmap bitmap, final int errCode) {
                if (null != viewCallback) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, "saveCaptureFileToLocal: " + success + ",errCode =" + errCode);
                            viewCallback.onCaptureSaved(success, errCode);
                        }
                    });
                }
            }
        });
    }

    @Override
    public Camera.Size getPreviewSize() {
        return camera.findPreviewSize(viewCallback);
    }

    @Override
    public String getSavePath() {
        return savePath;
    }

    @Override
    public Point getPictureSize() {
        return camera.getPreviewSize();
    }

    @Override
    public void notifyCameraCount() {
        if (null != viewCallback) {
            // Reads the count straight from the static Camera API rather than through the
            // recorder.
            viewCallback.setCameraCount(Camera.getNumberOfCameras());
        }
    }

    @Override
    public void destroy() {
        camera.destroy();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            super.onDoubleTap(event);
            LogUtil.d(TAG, "onDoubleTap: 双击事件");
            // Example: a first double tap sets zoom 20 and zoomed becomes true; a second double
            // tap sets zoom 0 and zoomed becomes false.
            if (!zoomed) {
                camera.getCameraManager().setZoom(20);
                zoomed = true;
            } else {
                camera.getCameraManager().setZoom(0);
                zoomed = false;
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            LogUtil.d(TAG, "onSingleTapUp: 单击事件");
            focusAt(event);
            return true;
        }
    }

    class RecordTimer implements Runnable {

        @Override
        public void run() {
            // Each run adds 20 ms, matching the 20 ms repost delay, so after 1500 runs
            // recordDuration reaches 30000.
            recordDuration = recordDuration + 20L;
            if (null != viewCallback) {
                viewCallback.onRecordProgress(recordDuration);
            }
            // At 30000 ms it calls stopRecord and returns without reposting, which ends the timer
            // chain.
            if (recordDuration >= 30000L) {
                stopRecord();
                return;
            }
            handler.postDelayed(recordTimer, 20L);
        }
    }
}
