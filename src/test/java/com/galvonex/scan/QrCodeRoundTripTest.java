package com.galvonex.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.galvonex.qrcode.QrCodeResult;
import com.galvonex.scan.callback.QrCodeCallback;
import com.galvonex.scan.encode.QrCodeEncoder;
import com.galvonex.scan.handler.ScanHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** An invite QR code the app draws is read back to the same link by the app's own image decoder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeRoundTripTest {

    private static void waitFor(Object[] box) throws InterruptedException {
        for (int i = 0; i < 200 && box[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void drawnCodeDecodesToTheSameLink() throws Exception {
        final String link = "https://cloudwork.example/invite?id=7&name=Team%20A";
        final Object[] drawn = new Object[1];
        QrCodeEncoder.encode(RuntimeEnvironment.getApplication(), 352, 352, link, null).start(new QrCodeCallback() {
            @Override public void onStart() { }
            @Override public void onSuccess(int codeType, Object data) { drawn[0] = data; }
            @Override public void onError(String error) { drawn[0] = error; }
        });
        waitFor(drawn);
        assertTrue(String.valueOf(drawn[0]), drawn[0] instanceof Bitmap);

        // The app's decoder, on the drawn image (reading it back from a file needs java.io opened to
        // Robolectric's native graphics, which this build's JVM options do not do).
        QrCodeResult read = ScanHelper.decodeBitmap((Bitmap) drawn[0]);
        assertNotNull(read);
        assertEquals(link, read.getText());
        assertEquals("QR_CODE", read.getFormat());
    }
}
