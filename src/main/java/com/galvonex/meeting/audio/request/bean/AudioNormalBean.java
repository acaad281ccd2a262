package com.galvonex.meeting.audio.request.bean;

import java.util.List;

/**
 * Body of most voice-meeting calls: the channel, and the caller's Agora uid or user ids when needed
 * (unset fields are left out of the JSON).
 */
public class AudioNormalBean {
    private String channelId;
    private Integer uid;
    private List<String> userIds;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
