package com.melvenix.android.util;

import android.graphics.Bitmap;

import com.galvonex.utils.BlurUtils;

/**
 * Bitmap helpers for screenshots.
 */
public final class BitmapUtils2 {

    private BitmapUtils2() {
    }

    /**
     * The bitmap blurred by radius pixels. With canReuseInBitmap and a mutable bitmap the result is
     * written back into it and it is returned; otherwise a new bitmap comes back and the input is
     * left as it is.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap blurred = BlurUtils.blur(null, bitmap, radius);
        if (blurred == null || !canReuseInBitmap || !bitmap.isMutable()) {
            return blurred;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        blurred.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        blurred.recycle();
        return bitmap;
    }
}
