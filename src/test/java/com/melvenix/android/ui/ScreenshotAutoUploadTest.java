package com.melvenix.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/**
 * The screenshot prompt's "Turn on": the stand-in keeps the choice, and the app's query of it answers it; a new
 * account is prompted after its sign-in has read the choice, and an account that answered is not prompted again on a
 * fresh phone, where a screenshot is uploaded as it chose.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotAutoUploadTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void turnOnIsKeptByTheServer() throws Exception {
        StandInServer server = AppStart.startServer();
        int signIn = server.requests().size();
        KDBaseFragmentActivity home = (KDBaseFragmentActivity) AppStart.signInToHome("13720008001", "secret");
        assertTrue(ReplyServer.until(() -> asked(server, signIn, "securitycenter/user/getAutoUpload.json")));
        ReplyServer.settle();
        assertArrayEquals(new boolean[]{false, false}, autoUpload());
        int sent = server.requests().size();
        home.onPath(screenshot(home));
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView turnOn = (TextView) prompt.findViewById(R.id.mydialog_btn_right);
        assertEquals(home.getString(R.string.setting_auto_upload_screenshot_tip_btn_right), turnOn.getText().toString());
        turnOn.performClick();
        assertTrue(ReplyServer.until(() -> asked(server, sent, "securitycenter/user/setAutoUpload.json")));
        assertArrayEquals(new boolean[]{true, true}, autoUpload());
    }

    @Test
    public void theAnswerOnOnePhoneHoldsOnAFreshOne() throws Exception {
        StandInServer server = AppStart.startServer();
        answerThenScreenshotOnAFreshPhone(server, "13730006001", true);
        answerThenScreenshotOnAFreshPhone(server, "13730006002", false);
    }

    /** Answers the prompt on one phone ("Turn on" or "Not now"), then on a fresh app a screenshot uploads or not, unasked. */
    private static void answerThenScreenshotOnAFreshPhone(StandInServer server, String phone, boolean turnOn)
            throws Exception {
        KDBaseFragmentActivity home = (KDBaseFragmentActivity) AppStart.signInToHome(phone, "secret");
        int sent = server.requests().size();
        home.onPath(screenshot(home));
        ShadowDialog.getLatestDialog().findViewById(turnOn ? R.id.mydialog_btn_right : R.id.mydialog_btn_left).performClick();
        assertTrue(ReplyServer.until(() -> asked(server, sent, "securitycenter/user/setAutoUpload.json")));
        // another phone: the app's data is gone
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("melvenix_user", 0).edit().clear().commit();
        int signIn = server.requests().size();
        home = (KDBaseFragmentActivity) AppStart.signInToHome(phone, "secret");
        assertTrue(ReplyServer.until(() -> asked(server, signIn, "securitycenter/user/getAutoUpload.json")));
        ReplyServer.settle();
        Dialog before = ShadowDialog.getLatestDialog();
        int shot = server.requests().size();
        home.onPath(screenshot(home));
        if (turnOn) {
            assertTrue(ReplyServer.until(() -> asked(server, shot, "docrest/file/uploadfile")));
        } else {
            ReplyServer.settle();
            assertTrue(!asked(server, shot, "docrest/file/uploadfile"));
        }
        assertSame(before, ShadowDialog.getLatestDialog());
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** A screenshot taken on the screen: the path the app's screenshot watcher hands over. */
    private static String screenshot(Activity screen) throws Exception {
        File shot = new File(screen.getCacheDir(), "Screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return shot.getPath();
    }

    private static boolean asked(StandInServer server, int from, String path) {
        return server.requests().subList(from, server.requests().size()).stream().anyMatch(r -> r.endsWith(path));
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
