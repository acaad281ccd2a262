/*
 * Makes a newly written file known to the media store. On API 19 and later it asks
 * MediaScannerConnection to scan the path and then broadcasts a scan intent for the resulting URI.
 * Earlier versions broadcast a media-mounted intent carrying the file's URI.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import com.galvonex.utils.UriUtils;

import java.io.File;

public class MediaScanHelper {

    public static void scanFile(final Context context, String filePath) {
        if (Build.VERSION.SDK_INT >= 19) {
            // No MIME types are given, so the platform infers the type of each path from its
            // file extension.
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // The URI reported by the scanner, not the original path, is what gets
                    // rebroadcast.
                    Intent mediaIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    mediaIntent.setData(uri);
                    context.sendBroadcast(mediaIntent);
                }
            });
        } else {
            Intent mediaIntent = new Intent("android.intent.action.MEDIA_MOUNTED");
            mediaIntent.setData(UriUtils.fromFile(new File(filePath)));
            context.sendBroadcast(mediaIntent);
        }

    }
}
