package com.melvenix.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.melvenix.android.ReplyServer;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.StandInServer;

/** The screenshot prompt's "Turn on": the stand-in keeps the choice, and the app's query of it answers it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotAutoUploadTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void turnOnIsKeptByTheServer() throws Exception {
        StandInServer server = AppStart.startServer();
        KDBaseFragmentActivity home = (KDBaseFragmentActivity) AppStart.signInToHome("13720008001", "secret");
        assertArrayEquals(new boolean[]{false, false}, autoUpload());
        // a screenshot taken on home: the app's screenshot watcher hands its path over
        File shot = new File(home.getCacheDir(), "Screenshot_20261214-230000.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int sent = server.requests().size();
        home.onPath(shot.getPath());
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView turnOn = (TextView) prompt.findViewById(R.id.mydialog_btn_right);
        assertEquals(home.getString(R.string.setting_auto_upload_screenshot_tip_btn_right), turnOn.getText().toString());
        turnOn.performClick();
        assertTrue(ReplyServer.until(() -> server.requests().subList(sent, server.requests().size()).stream()
                .anyMatch(r -> r.endsWith("securitycenter/user/setAutoUpload.json"))));
        assertArrayEquals(new boolean[]{true, true}, autoUpload());
    }

    /** The user's auto-upload choice as the app's query reads it: uploading on, and on Wi-Fi only. */
    private static boolean[] autoUpload() throws Exception {
        boolean[][] heard = new boolean[1][];
        ScreenShotModel.getInstance().fetchAutoUploadState(new ScreenShotModel.ScreenShotListener() {
            @Override
            public void onAutoUploadStatus(boolean dataUpload, boolean wifi) {
                heard[0] = new boolean[]{dataUpload, wifi};
            }
        });
        assertTrue(ReplyServer.until(() -> heard[0] != null));
        return heard[0];
    }
}
