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
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The photo screen opens the camera on its preview surface; a shot the camera gives no picture for is refused; at a
 * phone's size it shows its preview and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {

    @Test
    public void emptyShotIsRefusedAndShutterComesBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraCaptureActivity.class);
        intent.putExtra(CameraCaptureActivity.EXTRA_SAVE_PATH, new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg").getAbsolutePath());
        CameraCaptureActivity screen = Robolectric.buildActivity(CameraCaptureActivity.class, intent).setup().visible().get();
        // The host's part: the window gives the preview its surface.
        SurfaceView preview = (SurfaceView) screen.findViewById(R.id.sv_camera_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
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
            int[] at = new int[2];
            controls[i].getLocationInWindow(at);
            assertEquals(words[i], ((TextView) controls[i]).getText().toString());
            assertTrue(words[i] + " " + controls[i].getHeight() + " at " + at[1],
                    controls[i].isShown() && controls[i].getHeight() > 0 && at[1] + controls[i].getHeight() <= root.getHeight());
        }
    }
}
