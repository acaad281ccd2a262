/*
 * Runs a camera preview on a SurfaceView, records video or audio-only clips with MediaRecorder,
 * and takes still photos. setSurfaceView registers this object as the holder's callback;
 * surfaceCreated then fixes the size bounds, starts the preview through CameraCallbacks, scales
 * the view to the returned camera size and builds a recording profile from that size. Recording
 * reads the profile, the capture mode and the output path, so callers must set the mode and path
 * before recording starts. Photo decoding and saving run on named background handler threads, and
 * failures reach the CameraView callback as numeric error codes.
 */
package com.galvonex.camera.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.melvenix.android.util.RomInfoUtils;
import com.galvonex.camera.core.CameraCallbacks;
import com.galvonex.camera.core.CameraHelper;
import com.galvonex.camera.event.CameraEvent;
import com.galvonex.camera.util.CameraUtils;
import com.galvonex.common.util.DirUtils;
import com.galvonex.common.util.HandlerUtils;
import com.galvonex.logsdk.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

public class CameraRecorder implements SurfaceHolder.Callback {
    private static final String TAG = "a";
    /**
     * Size of the preview after it is scaled to fit within mMaxWidth by mMaxHeight; it stays 0
     * until a preview has been sized.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    private MediaRecorder mRecorder;
    /**
     * Bounds taken from the surface view the first time its surface is created; they stay fixed
     * after that.
     */
    private int mMaxWidth;
    private int mMaxHeight;
    /**
     * Mode 2 is also checked elsewhere: it is passed as a flag to startPreview, and resizing the
     * view in that mode posts a CameraEvent.
     */
    private int mCaptureMode; // 采集模式：0 仅录音，1 录像
    private String mOutputPath;
    /**
     * True only between a successful MediaRecorder.start and the next stop path.
     */
    private boolean mRecording;
    /**
     * Rebuilt from the preview size on every successful preview start or camera switch;
     * prepareRecorder reads it in video mode.
     */
    private CamcorderProfile mProfile;
    private SurfaceView mSurfaceView;
    private CameraHelper mCameraHelper;
    private OrientationListener mOrientationListener;
    private CameraView mCallback;
    private CameraCallbacks mCameraManager;
    /**
     * Kept so that findPreviewSize and switchCamera can restart the preview on the same surface.
     */
    private SurfaceHolder mHolder;
    private Activity mActivity;

    public CameraRecorder(Activity activity, CameraView callback, CameraCallbacks.CameraEventListener eventListener) {
        this.mCallback = callback;
        this.mActivity = activity;
        mCameraHelper = new CameraHelper(activity);
        mCameraManager = new CameraCallbacks(mCameraHelper, eventListener);
        mOrientationListener = new OrientationListener(activity);
    }

    /**
     * Decodes the JPEG bytes and rotates the image by the camera's rotation for the current camera
     * id. It returns null for null or empty data. The source bitmap is recycled only when
     * createBitmap produced a different instance, because createBitmap can return the same object.
     */
    private Bitmap rotatePhotoBitmap(final byte[] data) {
        if (data != null && data.length > 0) {
            Bitmap oldBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            int degrees = mCameraHelper.getRotationDegrees(mCameraManager.getCameraId(), false);
            Matrix matrix = new Matrix();
            matrix.setRotate(degrees);
            Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
            if (newBitmap != oldBitmap && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
            return newBitmap;
        }
        return null;
    }

    private CamcorderProfile createRecordProfile(Camera.Size size) {
        // Starts from a stock profile and overrides the frame size and bit rate with the preview
        // size. For example, 1280x720 gives a bit rate of 1280*2*720 = 1,843,200.
        CamcorderProfile profile = CamcorderProfile.get(1);
        profile.videoFrameWidth = size.width;
        profile.videoFrameHeight = size.height;
        profile.videoBitRate = size.width * 2 * size.height;
        profile.fileFormat = 2; // mp4格式
        profile.audioCodec = 3;
        profile.videoCodec = 2;
        return profile;
    }

    /**
     * Builds a MediaRecorder for the current mode and prepares it. Any failure in setup or prepare
     * reports error 10006, releases the recorder and returns false, so the caller can only call
     * start when this returns true.
     */
    private boolean prepareRecorder() {
        LogUtil.debug(TAG, "prepareRecord start.");
        try {
            mRecorder = new MediaRecorder();
            if (mCaptureMode == 1) {
                // The camera must be unlocked before MediaRecorder can take it through setCamera;
                // toggleRecord locks it again after stopping.
                mCameraManager.unlock();
                mRecorder.setCamera(mCameraManager.getCamera());
                // MediaRecorder enforces call order: sources first, then the output format, then
                // sizes, rates and encoders. Reordering these calls throws IllegalStateException,
                // which lands in the catch below.
                mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mRecorder.setOutputFormat(mProfile.fileFormat);
                mRecorder.setVideoFrameRate(mProfile.videoFrameRate);
                // On the listed ROMs, when a supported video size exists, the camera manager's
                // video size replaces the profile size. If that size is null, no video size is set
                // at all.
                if ((RomInfoUtils.isRomWithVideoSizeQuirk() || RomInfoUtils.isOtherRomWithVideoSizeQuirk()) && mCameraManager.hasSupportedVideoSize()) {
                    if (mCameraManager.getVideoSize() != null) {
                        Camera.Size size = mCameraManager.getVideoSize();
                        mRecorder.setVideoSize(size.width, size.height);
                    }
                } else {
                    mRecorder.setVideoSize(mProfile.videoFrameWidth, mProfile.videoFrameHeight);
                }
                mRecorder.setVideoEncodingBitRate(mProfile.videoBitRate);
                mRecorder.setVideoEncoder(mProfile.videoCodec);
                // Audio parameters are applied only when the profile quality is outside 1000–1007;
                // for qualities inside that range, no audio encoder is configured.
                if (mProfile.quality < 1000 || mProfile.quality > 1007) {
                    mRecorder.setAudioEncodingBitRate(mProfile.audioBitRate);
                    mRecorder.setAudioChannels(mProfile.audioChannels);
                    mRecorder.setAudioSamplingRate(mProfile.audioSampleRate);
                    mRecorder.setAudioEncoder(mProfile.audioCodec);
                }
                mRecorder.setOrientationHint(mCameraHelper.getRecordOrientation(mCameraManager.getCameraId()));
            } else if (mCaptureMode == 0) {
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(2);
                mRecorder.setAudioEncoder(3);
            }
            mRecorder.setOutputFile(mOutputPath);
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            LogUtil.debug(TAG, "prepareRecord init failed at:" + errorMessage);

            if (mCallback != null) {
                mCallback.onError(10006, errorMessage);
            }
            releaseRecorder();
            return false;
        }
        try {
            mRecorder.prepare();
        } catch (IllegalStateException ex) {
            String errorMessage = ex.getMessage();
            LogUtil.debug(TAG, "prepareRecord failed at IllegalStateException:" + errorMessage);
            if (mCallback != null) {
                mCallback.onError(10006, errorMessage);
            }
            releaseRecorder();
            return false;
        } catch (IOException ex) {
            String errorMessage = ex.getMessage();
            LogUtil.debug(TAG, "prepareRecord failed at IOException:" + errorMessage);
            if (mCallback != null) {
                mCallback.onError(10006, errorMessage);
            }
            releaseRecorder();
            return false;
        }
        LogUtil.debug(TAG, "prepareRecord end.");
        return true;
    }

    /**
     * Clears the error listener before reset and release so that no callback fires on a dying
     * recorder. The null check lets this run repeatedly, for example from destroy and
     * surfaceDestroyed.
     */
    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.setOnErrorListener(null);
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            LogUtil.debug(TAG, "release Recorder");
        }
    }

    private void startRecording() {
        LogUtil.debug(TAG, "startRecordThread.");
        if (prepareRecorder()) {
            try {
                mRecorder.start();
                // Set only after start succeeds, so a failed start leaves the stop methods as
                // no-ops.
                mRecording = true;
                LogUtil.debug(TAG, "Start Record successful.");
            } catch (RuntimeException ex) {
                LogUtil.debug(TAG, "startRecordThread failed:" + ex.getMessage());
                releaseRecorder();
            }
        }
    }

    /**
     * Treats the shorter side of the camera size as the width, which assumes a portrait view, and
     * scales by the smaller of the two ratios so the view fits both bounds. For example, a
     * 1920x1080 size with bounds 1080x2000 gives scales 1.0 and 1.0417; taking 1.0 yields a
     * 1080x1920 view.
     */
    private void resetSurfaceViewSize(Camera.Size size) {
        int width = Math.min(size.width, size.height);
        int height = Math.max(size.width, size.height);
        float scale1 = mMaxWidth / (float) width;
        float scale2 = mMaxHeight / (float) height;
        float scale = Math.min(scale1, scale2);
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        mPreviewWidth = (int) (width * scale);
        mPreviewHeight = (int) (height * scale);
        params.width = mPreviewWidth;
        params.height = mPreviewHeight;
        mSurfaceView.setLayoutParams(params);
        LogUtil.debug(TAG, "resetSurfaceViewSize: W =" + mPreviewWidth + ",H =" + mPreviewHeight);
        if (mCaptureMode == 2) {
            EventBus.getDefault().post(new CameraEvent(101));
        }
    }

    private void startPreview(SurfaceHolder holder) {
        LogUtil.debug(TAG, "start Capture PreView.");
        // The camera manager picks the size from the bounds and returns null on failure. In that
        // case the view size and the profile keep their previous values.
        Camera.Size size = mCameraManager.startPreview(holder, mMaxWidth, mMaxHeight, mCaptureMode == 2, mCallback);
        if (size != null) {
            resetSurfaceViewSize(size);
            mProfile = createRecordProfile(size);
            LogUtil.debug(TAG, "start Capture PreView at W=" + mPreviewWidth + ",H =" + mPreviewHeight);
        } else {
            LogUtil.debug(TAG, "start Capture PreView failed.");
        }
    }

    private Bitmap rotateBitmap(Bitmap oldBitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
        if (newBitmap != oldBitmap && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * Snaps a device orientation to the nearest quarter turn. For example, 44 becomes 0, 45 and
     * 134 become 90, 135 becomes 180, 225 and 314 become 270, and 315 becomes 0. Any value outside
     * 45–314, including negatives, also becomes 0.
     */
    private int roundToRightAngle(int angle) {
        if (angle <= 314 && angle >= 45) {
            if (angle < 135) {
                return 90;
            }
            if (angle < 225) {
                return 180;
            }
            return 270;
        } else {
            angle = 0;
        }
        return angle;
    }

    private void releaseCamera() {
        mCameraManager.release();
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.mSurfaceView = surfaceView;
        mHolder = mSurfaceView.getHolder();
        // Uses whatever preview size is stored at this moment, which is 0x0 before any preview has
        // been sized.
        mHolder.setFixedSize(mPreviewWidth, mPreviewHeight);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering here is what makes surfaceCreated start the preview later.
        mHolder.addCallback(this);
        LogUtil.debug(TAG, "setSurfaceView previewW=" + mPreviewWidth + ",previewH =" + mPreviewHeight);
    }

    public void takePicture(final CameraCallbacks.PhotoListener callback) {
        LogUtil.debug(TAG, "takePicture.");
        final Camera camera = mCameraManager.getCamera();
        if (camera == null) {
            return;
        }
        try {
            // Auto-focus is cancelled before capture so that the shutter does not wait on a
            // pending focus cycle.
            camera.cancelAutoFocus();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera callbackCamera) {
                    // The preview is stopped once the JPEG arrives. Success is reported right away
                    // as non-empty data, before any decoding.
                    camera.stopPreview();
                    if (callback != null) {
                        callback.onTakePictureFinished(data != null && data.length > 0);
                    }
                    // The device rotation is read on the callback thread at capture time, so it
                    // reflects the orientation at the shutter rather than when decoding finishes.
                    final int rotation = mOrientationListener.getRotation();
                    HandlerUtils.getThreadHandler("getShootBitmap").post(new Runnable() {
                        public void run() {
                            Bitmap bitmap = rotatePhotoBitmap(data);
                            // Two rotations are applied in order: first the camera's own rotation
                            // inside rotatePhotoBitmap, then the device rotation snapped to a
                            // right angle. needRotate reports only whether the second one was
                            // applied.
                            int angle = roundToRightAngle(rotation);
                            boolean needRotate = false;
                            if (angle != 0) {
                                needRotate = true;
                            }
                            if (needRotate) {
                                bitmap = rotateBitmap(bitmap, angle);
                            }
                            if (callback != null) {
                                LogUtil.debug(TAG, "handleReturnShootBitmap.");
                                callback.onPhotoBitmapLoad(bitmap != null, bitmap, needRotate, rotation, 0);
                            }
                        }

                    });
                }

            });
        } catch (Exception ex) {
            LogUtil.error(TAG, "take photo occur exception:" + ex.getMessage());
        }
    }

    /**
     * Restarts preview using the new camera, then resizes the view and rebuilds the profile.
     */
    public void switchCamera(CameraView callback) {
        LogUtil.debug(TAG, "switchCamera start.");
        mCameraManager.switchCamera();
        // Despite its name, this call restarts the preview on the stored holder and returns the
        // chosen size.
        Camera.Size size = findPreviewSize(callback);
        if (size != null) {
            resetSurfaceViewSize(size);
            mProfile = createRecordProfile(size);
        }
        LogUtil.debug(TAG, "switchCamera end.");
    }

    public void savePhotoLocal(final String path, final Bitmap bitmap, final CameraCallbacks.SaveCallback saveCallback) {
        HandlerUtils.getThreadHandler("savePhotoLocal").post(new Runnable() {
            public void run() {
                LogUtil.debug(TAG, "savePhotoToLocal.");
                CameraUtils.saveCaptureToAlbum(mActivity, bitmap, path, saveCallback);
            }
        });
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    public Point getPreviewSize() {
        if (mPreviewHeight > 0 && mPreviewWidth > 0) {
            return new Point(mPreviewWidth, mPreviewHeight);
        }
        return null;
    }

    /**
     * Stops the recording if one is running, otherwise starts one. A failed stop reports 10006 and
     * deletes the partial file. In both cases the recorder is then released and the camera
     * relocked so the preview owns it again.
     */
    public void toggleRecord() {
        LogUtil.debug(TAG, "startRecord.");
        if (mRecording) {
            try {
                mRecorder.setOnErrorListener(null);
                mRecorder.stop();
            } catch (RuntimeException ex) {
                String errorMessage = ex.getMessage();
                LogUtil.debug(TAG, "startRecord occur exception:" + errorMessage);
                if (mCallback != null) {
                    mCallback.onError(10006, errorMessage);
                }
                DirUtils.deleteFile(mOutputPath);
            }
            releaseRecorder();
            mCameraManager.lock();
            mRecording = false;
        } else {
            startRecording();
        }
    }

    /**
     * The flag is cleared before stopping, so a second call does nothing. The finally block
     * releases the recorder even when stop throws, and that case reports 10007.
     */
    public void stopAndSaveRecord() {
        LogUtil.debug(TAG, "stopRecordSave");
        if (mRecording) {
            mRecording = false;
            try {
                mRecorder.setOnErrorListener(null);
                mRecorder.stop();
            } catch (RuntimeException ex) {
                String errorMessage = ex.getMessage();
                LogUtil.debug(TAG, "stopRecordSave failed at:" + errorMessage);
                if (mCallback != null) {
                    mCallback.onError(10007, errorMessage);
                }
            } finally {
                releaseRecorder();
            }
        }
    }

    /**
     * Discards the clip: the output file is deleted after any stop, whether it succeeds or fails.
     */
    public void stopAndDiscardRecord() {
        LogUtil.debug(TAG, "stopRecordUnSave");
        if (mRecording) {
            mRecording = false;

            try {
                mRecorder.setOnErrorListener(null);
                mRecorder.stop();
            } catch (RuntimeException ex) {
                String errorMessage = ex.getMessage();
                LogUtil.debug(TAG, "stopRecordUnSave failed:" + errorMessage);
                DirUtils.deleteFile(mOutputPath);
                if (mCallback != null) {
                    mCallback.onError(10007, errorMessage);
                }
            } finally {
                releaseRecorder();
            }
            DirUtils.deleteFile(mOutputPath);
        }
    }

    public CameraCallbacks getCameraManager() {
        return mCameraManager;
    }

    public boolean hasSupportedVideoSize() {
        return mCameraManager.hasSupportedVideoSize();
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    /**
     * Starts a preview on mHolder, so it depends on setSurfaceView or surfaceCreated having set
     * the holder first.
     */
    public Camera.Size findPreviewSize(CameraView callback) {
        return mCameraManager.startPreview(mHolder, mMaxWidth, mMaxHeight, mCaptureMode == 2, callback);
    }

    /**
     * Releases the camera first and then the recorder; releaseRecorder does nothing if no recorder
     * exists.
     */
    public void destroy() {
        releaseCamera();
        releaseRecorder();
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void setCaptureMode(int mode) {
        this.mCaptureMode = mode;
    }

    public void setOutputPath(String mOutputPath) {
        this.mOutputPath = mOutputPath;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The bounds are filled only while they are 0, so later surface re-creations keep the
        // first measured size even after resetSurfaceViewSize has shrunk the view.
        if (mMaxWidth == 0) {
            mMaxWidth = mSurfaceView.getWidth();
        }
        if (mMaxHeight == 0) {
            mMaxHeight = mSurfaceView.getHeight();
        }
        LogUtil.debug(TAG, "surfaceView maxW=" + mMaxWidth + ",maxHeight =" + mMaxHeight);
        mHolder = holder;
        startPreview(holder);
        mOrientationListener.enable();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A recording that is still running when the surface goes away is kept, not discarded,
        // before the camera is released.
        stopAndSaveRecord();
        mCameraManager.release();
        if (mRecorder != null) {
            releaseRecorder();
        }
        mOrientationListener.disable();
    }
}
