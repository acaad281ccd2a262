package com.galvonex.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the scanner does with scanned text: a web link opens the web page, plain text is shown in a dialog. */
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
}
