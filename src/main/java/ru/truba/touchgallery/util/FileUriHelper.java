package ru.truba.touchgallery.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 *  获取文件对应的Uri
 */
public class FileUriHelper {

    public static Uri getFileUri(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".fileprovider", file);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                String path = file.getAbsolutePath();
                // A path that does not start with "/" is parsed as it stands, with no scheme
                // added.
                if (path.startsWith("/")) {
                    path = "file://" + path;
                }
                fileUri = Uri.parse(path);
            }
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }
}
