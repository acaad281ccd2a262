package com.galvonex.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A blurred copy of a picture (the backdrop behind a profile card's QR code), made in plain Java:
 * three box-blur passes each way, which come close to a Gaussian blur.
 */
public final class BlurUtils {

    private BlurUtils() {
    }

    /**
     * The blurred copy; radius in pixels, at least 1. The source bitmap is left as it is.
     */
    public static Bitmap blur(Context context, Bitmap source, float radius) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int r = Math.max(1, Math.round(radius / 3f));
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with its r neighbours either side along rows (or columns), edges clamped. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean rows) {
        int lines = rows ? h : w;
        int len = rows ? w : h;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, clamp(i, len), w, rows)];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, rows)] = (int) ((a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div));
                int add = in[index(line, clamp(i + r + 1, len), w, rows)];
                int drop = in[index(line, clamp(i - r, len), w, rows)];
                a += (add >>> 24) - (drop >>> 24);
                red += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean rows) {
        return rows ? line * w + i : i * w + line;
    }
}
