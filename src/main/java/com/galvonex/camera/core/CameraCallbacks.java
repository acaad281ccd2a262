package com.galvonex.camera.core;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.galvonex.camera.business.CameraView;
import com.galvonex.camera.business.FlashState;
import com.galvonex.camera.util.CameraUtils;

import java.util.List;

/**
 * The camera itself (android.hardware.Camera): opens the back camera (or the front after a switch),
 * starts the preview at a size that fits the screen, and sets flash, focus and zoom. The nested
 * interfaces are the callbacks the camera code reports through.
 */
public class CameraCallbacks {

    /** Told when a camera has been opened, so the screen can learn how many cameras there are. */
    public interface CameraEventListener {
        void notifyCameraCount();
    }

    public interface PhotoListener {
        /** The shutter went off; success tells whether the camera returned data. */
        void onTakePictureFinished(boolean success);

        /** The photo, turned upright (mirrored/rotation tell what was done), or success false. */
        void onPhotoBitmapLoad(boolean success, Bitmap bitmap, boolean mirrored, int rotation, int exifOrientation);
    }

    public interface SaveCallback {
        void onSaveFinished(boolean success, Bitmap bitmap, int errCode);
    }

    public interface FocusListener {
        void onManualFocus(boolean isFocused);
    }

    private final CameraHelper helper;
    private final CameraEventListener eventListener;
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private FlashState flashState = FlashState.off;
    private Camera.Size videoSize;

    public CameraCallbacks(CameraHelper helper, CameraEventListener eventListener) {
        this.helper = helper;
        this.eventListener = eventListener;
    }

    public int getCameraId() {
        return cameraId;
    }

    public Camera getCamera() {
        return camera;
    }

    private boolean open() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera != null && eventListener != null) {
            eventListener.notifyCameraCount();
        }
        return camera != null;
    }

    /**
     * Opens the camera if needed and starts its preview on holder; the preview size is the
     * supported one nearest to maxWidth x maxHeight. Returns it, or null when there is no camera.
     */
    public Camera.Size startPreview(SurfaceHolder holder, int maxWidth, int maxHeight, boolean photoMode, CameraView view) {
        if (!open()) {
            if (view != null) {
                view.onError(10001, "camera unavailable");
            }
            return null;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = CameraUtils.getOptimalPictureSize(params.getSupportedPreviewSizes(), maxWidth, maxHeight);
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            if (photoMode) {
                Camera.Size picture = CameraUtils.getOptimalPictureSize(params.getSupportedPictureSizes(), maxWidth, maxHeight);
                if (picture != null) {
                    params.setPictureSize(picture.width, picture.height);
                }
            } else {
                List<Camera.Size> videoSizes = params.getSupportedVideoSizes();
                videoSize = videoSizes == null || videoSizes.isEmpty() ? size
                        : CameraUtils.getOptimalPictureSize(videoSizes, maxWidth, maxHeight);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) && photoMode) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
            camera.setDisplayOrientation(helper.getRotationDegrees(cameraId, true));
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            camera.startPreview();
            applyFlash();
            return camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            if (view != null) {
                view.onError(10001, e.getMessage());
            }
            return null;
        }
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Closes this camera and opens the other one (front/back); the caller restarts the preview. */
    public void switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            throw new IllegalStateException("only one camera");
        }
        release();
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void lock() {
        if (camera != null) {
            camera.lock();
        }
    }

    public void unlock() {
        if (camera != null) {
            camera.unlock();
        }
    }

    public boolean hasSupportedVideoSize() {
        return videoSize != null;
    }

    public Camera.Size getVideoSize() {
        return videoSize;
    }

    /** Whether the open camera can focus on request (it has the auto focus mode). */
    public boolean isFocusSupported() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFocusModes();
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public boolean isFlashAvailable() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON);
    }

    public FlashState getFlashState() {
        return flashState;
    }

    /** Sets the flash; returns the state now in force (unchanged when the camera has no flash). */
    public FlashState setFlashState(FlashState state) {
        if (state != null && isFlashAvailable()) {
            flashState = state;
            applyFlash();
        }
        return flashState;
    }

    private void applyFlash() {
        if (camera == null || !isFlashAvailable()) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        switch (flashState) {
            case on:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                break;
            case auto:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
            case torch:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                break;
            default:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
        }
        camera.setParameters(params);
    }

    /** Focuses once (auto focus); the listener hears whether it worked. */
    public void focus(boolean manual, final FocusListener listener) {
        if (camera == null) {
            if (listener != null) {
                listener.onManualFocus(false);
            }
            return;
        }
        try {
            camera.cancelAutoFocus();
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    if (listener != null) {
                        listener.onManualFocus(success);
                    }
                }
            });
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onManualFocus(false);
            }
        }
    }

    /** Zooms to the level, kept within what the camera supports. */
    public void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        params.setZoom(Math.max(0, Math.min(zoom, params.getMaxZoom())));
        camera.setParameters(params);
    }
}
