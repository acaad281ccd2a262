package com.galvonex.meeting.audio.request.bean;

import java.util.List;

/**
 * Body of starting a voice meeting: title, invitees, the chat group it belongs to, whether the
 * invitees' phones stay silent, and where it was started from.
 */
public class CreateBean {
    private String title;
    private List<String> inviteeIds;
    private String groupId;
    private boolean muteRing;
    private int fromType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInviteeIds(List<String> inviteeIds) {
        this.inviteeIds = inviteeIds;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMuteRing(boolean muteRing) {
        this.muteRing = muteRing;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
