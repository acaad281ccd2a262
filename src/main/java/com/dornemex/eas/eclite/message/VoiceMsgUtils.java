package com.dornemex.eas.eclite.message;

import android.content.ContentValues;

import com.dornemex.eas.eclite.commons.store.StoreManager;

/**
 * Voice messages: playing one marks it read in the message cache (status 1).
 */
public final class VoiceMsgUtils {

    private VoiceMsgUtils() {
    }

    public static void markVoiceRead(String publicId, String msgId) {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        StoreManager.getInstance().getWritable().update("MsgCacheItem", values, "msgId=?", new String[]{msgId});
    }
}
