/* Stand-in for the Tencent iLive SDK (retired, native AV engine; cannot be had here): the options of entering a room. */
package com.tencent.ilivesdk.core;

public class ILiveRoomOption {
    final String hostId;
    String controlRole = "";

    /** hostId: the member who created the room. */
    public ILiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public ILiveRoomOption controlRole(String role) {
        controlRole = role;
        return this;
    }

    public String getHostId() {
        return hostId;
    }
}
