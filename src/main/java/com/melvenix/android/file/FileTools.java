package com.melvenix.android.file;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.FileUtils3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where downloaded server files live: a download first goes to a temporary file (getTmpPath) and
 * becomes the file (getFilePath) when it finished. Both are named by the file id in the local file
 * folder, so one server file is downloaded once.
 */
public final class FileTools {

    static final String TMP_SUFFIX = ".tmp";

    private FileTools() {
    }

    /** The finished download of the file: where the screens look for it (FileUtils2.getDownloadPath). */
    public static String getFilePath(KdFileInfo info) {
        return com.dornemex.eas.eclite.ui.utils.FileUtils2.getDownloadPath(info);
    }

    /** Where the file is written while it downloads. */
    public static String getTmpPath(KdFileInfo info) {
        return FileUtils3.getLocalFileDir() + info.getFileId() + TMP_SUFFIX;
    }

    /** The download is complete: the temporary file becomes the file. */
    public static boolean finishDownload(KdFileInfo info) {
        return moveFile(getTmpPath(info), getFilePath(info));
    }

    /** Moves (renames, or copies and deletes) from to to, replacing to. */
    public static boolean moveFile(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        if (!source.exists()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (target.exists()) {
            target.delete();
        }
        if (source.renameTo(target)) {
            return true;
        }
        return saveFile(from, to) && source.delete();
    }

    /** Copies the file at from to to; false when it could not be copied. */
    public static boolean saveFile(String from, String to) {
        File source = new File(from);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }
}
