package com.galvonex.camera.core;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Turns between the sensor's orientation and the screen's, for preview, photos and recordings.
 */
public class CameraHelper {
    private final Activity activity;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    private int displayDegrees() {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Degrees to turn a frame of the camera so it stands upright on the screen; forPreview takes the
     * front camera's mirroring into account, as setDisplayOrientation needs.
     */
    public int getRotationDegrees(int cameraId, boolean forPreview) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return forPreview ? (360 - result) % 360 : result;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** Orientation hint for a MediaRecorder recording from the camera. */
    public int getRecordOrientation(int cameraId) {
        return getRotationDegrees(cameraId, false);
    }
}
