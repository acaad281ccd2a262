package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.FileChooserCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.model.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page's file input (&lt;input type=file&gt;) as the picker answers it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerHandlerTest {

    @Test
    public void videoInputIsAnsweredWhenTheCameraIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Uri[][] answers = new Uri[2][];
        final int[] calls = new int[1];
        FileChooserCallback input = new FileChooserCallback() {
            @Override public boolean hasValueCallback() { return true; }
            @Override public void onReceiveValue(Uri singleUri, Uri[] multipleUris) {
                calls[0]++;
                answers[0] = multipleUris;
            }
        };

        new MediaPickerHandler().startVideoCapture(activity, false, MediaPickerHandler.REQ_CONTENT_PICK, input);
        PermissionHelper.getInstance().onRequestPermissionsResult(MediaPickerHandler.REQ_CONTENT_PICK,
                new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(1, calls[0]);
        assertNull(answers[0]);
    }
}
