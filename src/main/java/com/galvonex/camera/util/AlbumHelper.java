package com.galvonex.camera.util;

import android.content.Intent;
import android.net.Uri;

import com.melvenix.android.util.ContextUtils;

import java.io.File;

/**
 * Makes a saved photo show up in the phone's gallery.
 */
public class AlbumHelper {

    public static void onPhotoSaved(String path) {
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(path)));
        ContextUtils.getContext().sendBroadcast(scan);
    }
}
