package com.melvenix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A screenshot's blurred backdrop: shrunk to a tenth, blurred, the original given back. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotBlurTest {

    @Test
    public void blurBitmapShrinksBlursAndRecyclesTheInput() {
        Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLACK);
        for (int y = 0; y < 100; y++) {
            for (int x = 50; x < 100; x++) {
                shot.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = ScreenshotHelper.blurBitmap(shot);
        assertTrue(shot.isRecycled());
        assertEquals(10, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        int edge = Color.red(blurred.getPixel(5, 5));
        assertTrue("edge grey: " + edge, edge > 0 && edge < 255);
    }
}
