package com.dornemex.eas.eclite.message;

/**
 * The local file of a voice message (see MessageFileUtils).
 */
public final class MessageFileHelper {

    private MessageFileHelper() {
    }

    public static String getLocalPath(String msgId) {
        return MessageFileUtils.getVoicePath(msgId);
    }
}
