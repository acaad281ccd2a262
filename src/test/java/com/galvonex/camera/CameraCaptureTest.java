package com.galvonex.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.shadows.ShadowSurfaceView;

/** The photo screen opens the camera on its preview surface; a shot the camera gives no picture for is refused. */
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
}
