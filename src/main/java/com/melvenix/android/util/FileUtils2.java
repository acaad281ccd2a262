package com.melvenix.android.util;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/**
 * Facts about local media files.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** The play length of an audio or video file, in whole seconds (at least 1 for a short clip). */
    public static int getFileTime(File file) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long millis = ms == null ? 0 : Long.parseLong(ms);
            return (int) Math.max(millis > 0 ? 1 : 0, (millis + 500) / 1000);
        } catch (RuntimeException e) {
            throw new IOException("cannot read " + file, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    public static boolean isAudioFile(String path) {
        if (path == null) {
            return false;
        }
        String p = path.toLowerCase();
        return p.endsWith(".amr") || p.endsWith(".mp3") || p.endsWith(".aac") || p.endsWith(".m4a") || p.endsWith(".wav");
    }
}
