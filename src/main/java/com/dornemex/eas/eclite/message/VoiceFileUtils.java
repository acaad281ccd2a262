package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.commons.CommonConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of a voice message in the voice folder, named by msgId: the playable file (msgId.xt), the
 * recorder's original kept as a backup (msgId.amr) and its cached transcoding (msgId.xtp).
 */
public final class VoiceFileUtils {

    private VoiceFileUtils() {
    }

    public static String getVoiceFilePath(String msgId) {
        return MessageFileUtils.getVoicePath(msgId);
    }

    public static String getVoiceBackupPath(String msgId) {
        return CommonConstants.voiceDir + File.separator + msgId + ".amr";
    }

    public static String getXtpFilePath(String msgId) {
        return CommonConstants.voiceDir + File.separator + msgId + ".xtp";
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        MessageFileUtils.copyStream(in, out);
    }
}
