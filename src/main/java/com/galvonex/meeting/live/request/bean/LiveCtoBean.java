/*
 * Request body for starting a live session, filled through chained setters that each return this.
 */
package com.galvonex.meeting.live.request.bean;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

public class LiveCtoBean implements IProguardKeeper {

    private List<String> inviteeIds;

    /**
     * Privacy levels. Because privacy has no setter, it stays PRIVACY_OPEN for every bean.
     */
    private static final int PRIVACY_OPEN = 0;
    private static final int PRIVACY_SECRET = 1;

    private String yzjRoomId;

    private String shareGroupId;


    /**
     * startLive sets only yzjRoomId, so on that path fromType stays 0, muteRing stays false and
     * inviteeIds stays null.
     */
    private int fromType;

    private int privacy = PRIVACY_OPEN;

    private boolean muteRing;

    public LiveCtoBean setYzjRoomId(String yzjRoomId) {
        this.yzjRoomId = yzjRoomId;
        return this;
    }

    public LiveCtoBean setShareGroupId(String shareGroupId) {
        this.shareGroupId = shareGroupId;
        return this;
    }

    public LiveCtoBean setInviteeIds(List<String> inviteeIds) {
        this.inviteeIds = inviteeIds;
        return this;
    }

    public LiveCtoBean setFromType(int fromType) {
        this.fromType = fromType;
        return this;
    }

    public LiveCtoBean setMuteRing(boolean muteRing) {
        this.muteRing = muteRing;
        return this;
    }
}
