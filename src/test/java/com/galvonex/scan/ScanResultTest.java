package com.galvonex.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.galvonex.qrcode.QrCodeResult;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.StandInServer;

/**
 * What the scanner does with scanned text: a web link opens the web page, plain text is shown in a dialog, a parcel
 * number's bar code its courier page.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {

    private static CameraFetureBizActivity scanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraFetureBizActivity.class);
        return Robolectric.buildActivity(CameraFetureBizActivity.class, intent).create().get();
    }

    @Test
    public void webLinkOpensTheWebPage() {
        CameraFetureBizActivity scanner = scanner();
        new ScanResultHandler(scanner).handleScanText("https://news.example/a?id=1");
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals("https://news.example/a?id=1", next.getStringExtra("webviewUrl"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void plainTextIsShownForCopying() {
        CameraFetureBizActivity scanner = scanner();
        new ScanResultHandler(scanner).handleScanText("ABC-123 shelf 4");
        assertNull(shadowOf(scanner).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    /** A scanned profile link whose id has no outside suffix opens that person's card. */
    @Test
    public void profileLinkWithoutTheSuffixOpensTheCard() throws Exception {
        AppStart.startServer();
        Activity home = AppStart.signInToHome("13740009001", "secret");
        SchemeRouter.openScheme(home, "cloudhub://recognizeqrcodeandbizcard?type=qrcode", null);
        CameraFetureBizActivity scanner = (CameraFetureBizActivity) AppStart.followUntil(home, CameraFetureBizActivity.class, 10000);
        new ScanResultHandler(scanner).handleScanText("https://www.example.com/qr?yzjfuntion=profile&id=u9001");
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("u9001", next.getStringExtra("userId"));
    }

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void parcelNumberOpensItsCourierPage() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = AppStart.signInToHome("13730007001", "secret");
        SchemeRouter.openScheme(home, "cloudhub://recognizeqrcodeandbizcard?type=qrcode", null);
        CameraFetureBizActivity scanner = (CameraFetureBizActivity) AppStart.followUntil(home, CameraFetureBizActivity.class, 10000);
        // the phone plays the scanner's beep
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        int sent = server.requests().size();
        scanner.onCodeFound(new QrCodeResult("SF1234567890", "CODE_128"), false);

        Activity page = AppStart.followUntil(scanner, NewsWebViewActivity.class, 10000);
        assertTrue(AppStart.screen(page), page instanceof NewsWebViewActivity);
        assertEquals(server.baseUrl() + "QRCodeResult.jsp?nu=SF1234567890", page.getIntent().getStringExtra("webviewUrl"));
        String asked = server.requests().subList(sent, server.requests().size()).toString();
        assertTrue(asked, asked.contains("autonumber/autoComNum") && asked.contains("lightapp/url"));
        // the scan screen has closed under the page: Back from the page lands on home
        assertTrue(scanner.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertFalse(home.isFinishing());
    }
}
