package com.melvenix.android.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Bitmaps of views (e.g. to share what a page shows).
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** What the view shows, as a bitmap; see ImageUtils.getViewBitmap. */
    public static Bitmap getViewBitmap(View view) {
        return ImageUtils.getViewBitmap(view);
    }
}
