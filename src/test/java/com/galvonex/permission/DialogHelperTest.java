package com.galvonex.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Permission answers: all granted, some refused, interrupted; held permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogHelperTest {

    static class Answers implements PermissionCallback {
        final List<String> log = new ArrayList<>();

        @Override
        public void onGranted(int requestCode, List<String> perms) {
            log.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onDenied(int requestCode, List<String> perms) {
            log.add("denied " + requestCode + " " + perms);
        }
    }

    @Test
    public void resultsAreRoutedToTheCallback() {
        Answers answers = new Answers();
        int ok = PackageManager.PERMISSION_GRANTED;
        int no = PackageManager.PERMISSION_DENIED;
        DialogHelper.onRequestPermissionsResult(1, new String[]{"a", "b"}, new int[]{ok, ok}, answers);
        DialogHelper.onRequestPermissionsResult(2, new String[]{"a", "b"}, new int[]{ok, no}, answers);
        DialogHelper.onRequestPermissionsResult(3, new String[]{"a"}, new int[0], answers);
        assertEquals("[granted 1 [a, b], denied 2 [b], denied 3 [a]]", answers.log.toString());
    }

    @Test
    public void heldPermissionsAreSeen() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(DialogHelper.hasPermissions(app, ActivityRequestCodes.STORAGE));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(DialogHelper.hasPermissions(app, ActivityRequestCodes.STORAGE));
    }
}
