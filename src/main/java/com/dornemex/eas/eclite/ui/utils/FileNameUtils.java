package com.dornemex.eas.eclite.ui.utils;

/**
 * Splits "report.final.pdf" into the name "report.final" and the extension "pdf".
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    public static String getFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * "" when there is no extension.
     */
    public static String getFileExt(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }
}
