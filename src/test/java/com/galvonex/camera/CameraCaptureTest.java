package com.galvonex.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.galvonex.camera.ui.activity.CameraCaptureActivity;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The photo screen opens the camera on its preview surface; a shot the camera gives no picture for is refused; at a
 * phone's size it shows its preview and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {

    /** The host's part: the phone has a camera, and the window gives the preview its surface. */
    private static void giveSurface(Activity screen) {
        ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        ShadowCamcorderProfile.addProfile(0, 1, ShadowCamcorderProfile.createProfile(0, 1, 2, 2, 0, 30, 640, 480, 3, 0, 0, 1));
        SurfaceView preview = (SurfaceView) screen.findViewById(R.id.sv_camera_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
    }

    @Test
    public void emptyShotIsRefusedAndShutterComesBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraCaptureActivity.class);
        intent.putExtra(CameraCaptureActivity.EXTRA_SAVE_PATH, new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg").getAbsolutePath());
        CameraCaptureActivity screen = Robolectric.buildActivity(CameraCaptureActivity.class, intent).setup().visible().get();
        giveSurface(screen);
        View shoot = screen.findViewById(R.id.btn_camera_shoot);
        shoot.performClick();
        // The host's camera gives an empty picture: the screen says so and lets the user shoot again.
        TextView status = (TextView) screen.findViewById(R.id.tv_camera_status);
        for (int i = 0; i < 100 && status.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(screen.getString(R.string.camera_shoot_failed), status.getText().toString());
        assertTrue(shoot.isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_camera_use).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void phoneSizedScreenShowsPreviewAndButtons() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraCaptureActivity.startForResult(host, new java.io.File(host.getCacheDir(), "phone.jpg").getAbsolutePath(), 1);
        CameraCaptureActivity screen = Robolectric.buildActivity(CameraCaptureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        View root = screen.getWindow().getDecorView();
        assertEquals(1280, root.getHeight());
        View preview = screen.findViewById(R.id.sv_camera_preview);
        assertTrue(preview.getHeight() > 0 && preview.getWidth() == 720);
        String[] words = {screen.getString(R.string.camera_shoot), screen.getString(R.string.camera_switch),
                screen.getString(R.string.camera_flash_off)};
        View[] controls = {screen.findViewById(R.id.btn_camera_shoot), screen.findViewById(R.id.btn_camera_switch),
                ((android.view.ViewGroup) screen.findViewById(R.id.fl_camera_flash)).getChildAt(0)};
        for (int i = 0; i < controls.length; i++) {
            assertEquals(words[i], ((TextView) controls[i]).getText().toString());
            onScreen(controls[i]);
        }

        // The preview takes its size from the camera; a shot (as the camera's picture comes back) shows where it was,
        // with Use and Retake.
        giveSurface(screen);
        screen.onPhotoBitmapLoad(true, android.graphics.Bitmap.createBitmap(72, 128, android.graphics.Bitmap.Config.ARGB_8888), false, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View shot = screen.findViewById(R.id.iv_capture_preview);
        onScreen(shot);
        assertTrue(shot.getHeight() > 640);
        assertEquals(screen.getString(R.string.camera_use), ((TextView) screen.findViewById(R.id.btn_camera_use)).getText().toString());
        onScreen(screen.findViewById(R.id.btn_camera_use));
        onScreen(screen.findViewById(R.id.btn_camera_retake));
    }

    /** The view is shown, has room and lies within the 1280 px high window. */
    private static void onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String where = view + " " + view.getHeight() + " at " + at[1];
        assertTrue(where, view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= 1280);
    }
}
