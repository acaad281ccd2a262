package com.galvonex.meeting.common.push;

import org.json.JSONObject;

/** Takes the meeting pushes and system messages of one kind of meeting. */
public interface PushHandler {
    boolean canHandle(String messageType);

    void handleMessage(JSONObject json, long pushTime);

    boolean canHandleMode(int mode);

    /** Whether the invite for the room rings (muteRing false) or stays silent. */
    void applyMute(String roomId, boolean muteRing);
}
