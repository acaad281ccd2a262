package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.commons.CommonConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local files of chat messages: voice as msgId.xt (and msgId.mp3) in the voice folder, images as
 * msgId_width_height in the image folder.
 */
public final class MessageFileUtils {

    private MessageFileUtils() {
    }

    public static String getVoicePath(String msgId) {
        return CommonConstants.voiceDir + File.separator + msgId + ".xt";
    }

    public static String getMp3Path(String msgId) {
        return CommonConstants.voiceDir + File.separator + msgId + ".mp3";
    }

    public static String getImagePath(String msgId, int width, int height) {
        return CommonConstants.IMAGE_DIR + File.separator + msgId + "_" + width + "_" + height;
    }

    /**
     * Copies everything and closes both streams.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }
}
