package com.galvonex.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.util.ContextUtils;

import java.io.File;

/**
 * A URI for a file that other apps may open: through the app's FileProvider on Android 7 and
 * later, a plain file:// URI before.
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static Uri fromFile(File file) {
        return fromFile(ContextUtils.getContext(), file);
    }

    public static Uri fromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, ConfigHelper.fileProviderAuthority, file);
            } catch (IllegalArgumentException e) {
                // the file is outside the provider's paths
            }
        }
        return Uri.fromFile(file);
    }
}
