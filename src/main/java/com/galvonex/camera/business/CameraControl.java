package com.galvonex.camera.business;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;

/**
 * What a capture screen asks of the camera: preview, focus, flash, switching, shooting and saving.
 */
public interface CameraControl {
    FlashState setFlashState(FlashState flashState);

    FlashState getFlashState();

    boolean isFlashAvailable();

    void pausePreview();

    void resumePreview();

    boolean isFocusSupported();

    void focusAtCenter();

    int getCameraId();

    boolean isRecording();

    void stopRecord();

    void takePicture();

    void switchCamera();

    void saveCapture(Bitmap capture);

    Camera.Size getPreviewSize();

    String getSavePath();

    Point getPictureSize();

    void notifyCameraCount();

    void destroy();
}
