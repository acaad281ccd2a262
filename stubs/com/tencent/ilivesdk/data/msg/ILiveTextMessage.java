/* Stand-in for the Tencent iLive SDK (retired, native AV engine; cannot be had here): no room can be entered, so nothing is sent. */
package com.tencent.ilivesdk.data.msg;

public class ILiveTextMessage extends ILiveMessage {
    private final String text;

    public ILiveTextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
