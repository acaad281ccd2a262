package com.melvenix.android.util;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image URL size parameters, EXIF rotation and saving bitmaps (the base of image.ImageUtils).
 */
public class ImageUtils {

    protected ImageUtils() {
    }

    private static String withSpec(String url, int spec) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "spec=" + spec;
    }

    /** The URL asking the image server for a 180px version ("a.png" -> "a.png?spec=180"). */
    public static String addSpec180Param(String url) {
        return withSpec(url, 180);
    }

    /** A team logo URL at the size the logo views show (180px). */
    public static String getLogoUrl(String url) {
        return withSpec(url, 180);
    }

    /** The rotation (0, 90, 180, 270) recorded in the JPEG's EXIF data; 0 when none. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Writes the bitmap as JPEG at the quality to path; returns the path, or null on failure. */
    public static String saveBitmap(String path, int quality, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return null;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
