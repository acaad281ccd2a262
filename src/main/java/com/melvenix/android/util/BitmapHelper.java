package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.melvenix.android.config.ConfigHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares an image with other apps: the bitmap is written as a PNG into the cache folder and offered
 * through the app's FileProvider to the system share chooser, with the text alongside.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /** Returns false when the bitmap is missing or could not be written. */
    public static boolean shareBitmap(Context context, Bitmap bitmap, String contents) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File dir = new File(context.getCacheDir(), "share");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Uri uri = FileProvider.getUriForFile(context, ConfigHelper.fileProviderAuthority, file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(contents)) {
            send.putExtra(Intent.EXTRA_TEXT, contents);
        }
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        return true;
    }
}
