package com.galvonex.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns what a picker returns (a plain path, a file:// or a content:// uri) into a file path.
 */
public final class FileUriResolver {

    private FileUriResolver() {
    }

    /** The file path of uriOrPath, or null when a content uri names no file on the device. */
    public static String getRealPath(Context context, String uriOrPath) {
        if (uriOrPath == null) {
            return null;
        }
        Uri uri = Uri.parse(uriOrPath);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return uriOrPath;
        }
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0) {
                        return cursor.getString(column);
                    }
                }
            } catch (RuntimeException ignored) {
            }
            return null;
        }
        return uriOrPath;
    }

    /**
     * Like getRealPath; a content uri without a device path is copied into dir (under its display
     * name) and the copy's path returned, or null when it can not be read.
     */
    public static String resolveFilePath(Context context, String uriOrPath, String dir) {
        String path = getRealPath(context, uriOrPath);
        if (path != null && new File(path).exists()) {
            return path;
        }
        Uri uri = Uri.parse(uriOrPath);
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || dir == null) {
            return path;
        }
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = new File(cursor.getString(0)).getName();
            }
        } catch (RuntimeException ignored) {
        }
        File target = new File(dir, name);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            target.delete();
            return null;
        }
    }
}
