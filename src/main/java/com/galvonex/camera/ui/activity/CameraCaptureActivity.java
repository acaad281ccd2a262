package com.galvonex.camera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.camera.business.CameraView;
import com.galvonex.camera.business.FlashState;
import com.galvonex.camera.event.CameraEvent;
import com.galvonex.camera.preview.CameraPreviewPresenter;
import com.galvonex.camera.ui.widget.FlashSelectView;
import com.galvonex.camera.util.CameraUtils;
import com.galvonex.permission.PermissionCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Takes a photo: camera preview, shutter, switch and flash; the shot is shown to be used or taken
 * again, and a used shot is saved to the path given (or a new one) and returned as EXTRA_PATH.
 */
public class CameraCaptureActivity extends SwipeBackActivity implements CameraView, PermissionCallback, View.OnClickListener {
    public static final String EXTRA_SAVE_PATH = "savePath";
    public static final String EXTRA_PATH = "path";

    private SurfaceView surfaceView;
    private ImageView capturePreview;
    private View shootButton;
    private View switchButton;
    private View useButton;
    private View retakeButton;
    private TextView statusView;
    private CameraPreviewPresenter presenter;
    private Bitmap capture;

    public static void startForResult(Activity activity, String savePath, int requestCode) {
        Intent intent = new Intent(activity, CameraCaptureActivity.class);
        intent.putExtra(EXTRA_SAVE_PATH, savePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_capture);
        surfaceView = (SurfaceView) findViewById(R.id.sv_camera_preview);
        capturePreview = (ImageView) findViewById(R.id.iv_capture_preview);
        shootButton = findViewById(R.id.btn_camera_shoot);
        switchButton = findViewById(R.id.btn_camera_switch);
        useButton = findViewById(R.id.btn_camera_use);
        retakeButton = findViewById(R.id.btn_camera_retake);
        statusView = (TextView) findViewById(R.id.tv_camera_status);
        shootButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        showShooting(true);
        EventBus.getDefault().register(this);
        CameraUtils.requestCameraPermission(this, 1001);
    }

    @Override
    public void onGranted(int requestCode, List<String> perms) {
        if (presenter == null) {
            presenter = new CameraPreviewPresenter(this, getIntent().getStringExtra(EXTRA_SAVE_PATH), this);
            CameraUtils.createFlashWidget(this, findViewById(R.id.fl_camera_flash), FlashState.off, 0,
                    new FlashSelectView.OnFlashSelectListener() {
                        @Override
                        public void onFlashSelected(FlashState state, int index) {
                            presenter.setFlashState(state);
                        }
                    });
        }
    }

    @Override
    public void onDenied(int requestCode, List<String> perms) {
        CameraUtils.showCameraPermissionDialog(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraEvent(CameraEvent event) {
        if (event.getType() == CameraEvent.CLOSE) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (presenter == null) {
            return;
        }
        if (v == shootButton) {
            shootButton.setEnabled(false);
            presenter.takePicture();
        } else if (v == switchButton) {
            presenter.switchCamera();
        } else if (v == retakeButton) {
            capture = null;
            showShooting(true);
            presenter.resumePreview();
            presenter.getPreviewSize();
        } else if (v == useButton && capture != null) {
            useButton.setEnabled(false);
            presenter.saveCapture(capture);
        }
    }

    private void showShooting(boolean shooting) {
        capturePreview.setVisibility(shooting ? View.GONE : View.VISIBLE);
        shootButton.setVisibility(shooting ? View.VISIBLE : View.GONE);
        shootButton.setEnabled(true);
        useButton.setVisibility(shooting ? View.GONE : View.VISIBLE);
        useButton.setEnabled(true);
        retakeButton.setVisibility(shooting ? View.GONE : View.VISIBLE);
    }

    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void onTakePictureFinished(boolean success) {
        if (!success) {
            shootButton.setEnabled(true);
            statusView.setText(R.string.camera_shoot_failed);
        }
    }

    @Override
    public void onPhotoBitmapLoad(boolean success, Bitmap bitmap, boolean mirrored, int rotation, int exifOrientation) {
        if (!success || bitmap == null) {
            showShooting(true);
            statusView.setText(R.string.camera_shoot_failed);
            return;
        }
        capture = bitmap;
        capturePreview.setImageBitmap(bitmap);
        showShooting(false);
    }

    @Override
    public void onCaptureSaved(boolean success, int errCode) {
        if (success) {
            Intent data = new Intent();
            data.putExtra(EXTRA_PATH, presenter.getSavePath());
            setResult(RESULT_OK, data);
            finish();
        } else {
            useButton.setEnabled(true);
            CameraUtils.showCaptureError(errCode);
        }
    }

    @Override
    public void onSwitchCameraFailed() {
        statusView.setText(R.string.camera_switch_failed);
    }

    @Override
    public void showFocusView(float x, float y) {
    }

    @Override
    public void onManualFocus(boolean focused) {
    }

    @Override
    public void setCameraCount(int count) {
        switchButton.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecordProgress(long durationMs) {
    }

    @Override
    public void onError(int code, String message) {
        statusView.setText(R.string.camera_unavailable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
