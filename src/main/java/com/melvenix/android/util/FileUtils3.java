package com.melvenix.android.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The app's storage folders (each path ends with '/'), free space, and file-name helpers.
 */
public final class FileUtils3 {

    /** Root of the app's files: the external files dir, else the internal one. */
    public static final String defaultDir = baseDir();
    public static final String imageDir = defaultDir + "images/";
    public static final String IMAGE_DIR = imageDir;
    public static final String localFileDir = defaultDir + "files/";
    public static final String voiceDir = defaultDir + "voice/";
    private static final String attachmentDir = defaultDir + "attachment/";
    private static final String voiceMeetingDir = defaultDir + "voicemeeting/";

    private FileUtils3() {
    }

    private static String baseDir() {
        Context context = ContextUtils.getContext();
        File dir = null;
        if (context != null) {
            dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"), "yzj");
        }
        return dir.getAbsolutePath() + "/";
    }

    /** Makes the app's folders if they are not there yet. */
    public static void createAppDirs() {
        for (String d : new String[]{defaultDir, imageDir, localFileDir, voiceDir, attachmentDir, voiceMeetingDir}) {
            File f = new File(d);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
    }

    private static String ensure(String dir) {
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return dir;
    }

    public static String getLocalFileDir() {
        return ensure(localFileDir);
    }

    public static String getAttachmentDir() {
        return ensure(attachmentDir);
    }

    public static String getVoiceMeetingRecordDir() {
        return ensure(voiceMeetingDir);
    }

    /** Free bytes where the app keeps its files. */
    public static long getAvailableStorage() {
        try {
            StatFs stat = new StatFs(ensure(defaultDir));
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** The extension of a path or URL without the dot and without a query: "a/b.png?x=1" -> "png". */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        int slash = p.lastIndexOf('/');
        int dot = p.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return p.substring(dot + 1);
    }

    /** The MD5 of the text written in base 36; a short stable file name. */
    public static String md5Base36(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return new BigInteger(1, digest).toString(36);
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
