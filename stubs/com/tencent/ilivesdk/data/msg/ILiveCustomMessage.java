/* Stand-in for the Tencent iLive SDK (retired, native AV engine; cannot be had here): rooms are kept in memory (see core/ILiveRoomManager); no audio or video flows. */
package com.tencent.ilivesdk.data.msg;

public class ILiveCustomMessage extends ILiveMessage {
    private final byte[] data;
    private final String desc;

    public ILiveCustomMessage(byte[] data, String desc) {
        this.data = data;
        this.desc = desc;
    }

    public byte[] getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }
}
