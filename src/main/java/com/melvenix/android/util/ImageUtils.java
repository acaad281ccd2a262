package com.melvenix.android.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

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

    /** Writes the bitmap as JPEG at the quality into the camera album (DCIM/Camera/name.jpg); returns its path, or null on failure. */
    public static String saveBitmap(String name, int quality, Bitmap bitmap) {
        if (name == null || bitmap == null) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM" + File.separator + "Camera" + File.separator + name + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The bitmap turned clockwise by degrees; the same bitmap for 0 or null. */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the rotation (0, 90, 180, 270) into the JPEG's EXIF orientation tag. */
    public static void setExifOrientation(String path, int degrees) {
        int orientation;
        switch ((degrees % 360 + 360) % 360) {
            case 90:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                orientation = ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        } catch (IOException | RuntimeException e) {
            // not a JPEG or not writable: the orientation stays as it was
        }
    }
}
