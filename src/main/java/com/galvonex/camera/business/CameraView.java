package com.galvonex.camera.business;

import android.graphics.Bitmap;
import android.view.SurfaceView;

/**
 * The capture screen as the camera engine sees it: where the preview goes and the events it shows.
 */
public interface CameraView {
    SurfaceView getSurfaceView();

    void onTakePictureFinished(boolean success);

    void onPhotoBitmapLoad(boolean success, Bitmap bitmap, boolean mirrored, int rotation, int exifOrientation);

    void onCaptureSaved(boolean success, int errCode);

    void onSwitchCameraFailed();

    void showFocusView(float x, float y);

    void onManualFocus(boolean focused);

    void setCameraCount(int count);

    void onRecordProgress(long durationMs);

    void onError(int code, String message);
}
