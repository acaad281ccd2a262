package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.content.Context;
import android.net.Uri;

import com.dornemex.eas.eclite.commons.CommonConstants;
import com.melvenix.android.util.FileUtils3;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.InputStream;
import java.util.UUID;

/**
 * Files that bridge operations make for a page (picked, recorded, downloaded). A page refers to
 * such a file by its absolute path, its localId.
 */
public final class LocalFiles {
    private LocalFiles() {
    }

    public static File dir(Context context) {
        File dir = new File(context.getFilesDir(), "lightapp_local");
        dir.mkdirs();
        return dir;
    }

    public static File newFile(Context context, String extension) {
        return new File(dir(context), UUID.randomUUID().toString().replace("-", "") + extension);
    }

    /**
     * Whether the file lies in the app's private data folder, outside the folders that keep the
     * files made for pages (this one and the app's files folders).
     */
    public static boolean isPrivate(Context context, File file) {
        try {
            String target = file.getCanonicalPath() + File.separator;
            for (String kept : new String[]{dir(context).getPath(), FileUtils3.defaultDir, CommonConstants.baseDir}) {
                if (target.startsWith(new File(kept).getCanonicalPath() + File.separator)) {
                    return false;
                }
            }
            return target.startsWith(new File(context.getApplicationInfo().dataDir).getCanonicalPath() + File.separator);
        } catch (java.io.IOException e) {
            return true;
        }
    }

    /** Copies what a content or file uri points to into a new local file. */
    public static File copy(Context context, Uri uri, String extension) throws java.io.IOException {
        File file = newFile(context, extension);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new java.io.IOException("cannot open " + uri);
        }
        try {
            FileUtils.copyInputStreamToFile(in, file);
        } finally {
            IOUtils.closeQuietly(in);
        }
        return file;
    }
}
