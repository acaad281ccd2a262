package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.almetix.iapprevision.iAppRevisionUtil;

/**
 * 修订文件用到的位置与图片工具。位置串为 "左,右,上,下,"。
 */
public class WebRevisionInnerUtil {
    int fieldWidth;
    int fieldBottom;
    int pageType;
    int minHeight;
    int ip;
    Paint.Align align;

    /** The box of the drawn (not transparent) pixels; the whole bitmap when nothing is drawn. */
    public String getBitmapPosition(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, right = -1, top = h, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(pixels[y * w + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return "0," + w + ",0," + h + ",";
        }
        return left + "," + (right + 1) + "," + top + "," + (bottom + 1) + ",";
    }

    /** The box that holds both positions; an empty one gives the other. */
    public String mergePosition(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        int[] a = parse(first);
        int[] b = parse(second);
        return Math.min(a[0], b[0]) + "," + Math.max(a[1], b[1]) + ","
                + Math.min(a[2], b[2]) + "," + Math.max(a[3], b[3]) + ",";
    }

    private static int[] parse(String position) {
        String[] parts = position.split(",");
        int[] values = new int[4];
        for (int i = 0; i < 4; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    /** The bitmap as PNG in Base64. */
    public String bitmapToString(Bitmap bitmap) {
        return iAppRevisionUtil.getBitmapString(bitmap);
    }

    /** Layout of the time stamp under a field: width, bottom, page type, minimum height, spacing and alignment. */
    public void setFieldTextTimeInfo(int fieldWidth, int fieldBottom, int pageType, int minHeight, int ip, Paint.Align align) {
        this.fieldWidth = fieldWidth;
        this.fieldBottom = fieldBottom;
        this.pageType = pageType;
        this.minHeight = minHeight;
        this.ip = ip;
        this.align = align;
    }
}
