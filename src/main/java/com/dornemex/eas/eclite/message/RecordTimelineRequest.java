/*
 * Form request for a group's message timeline for one user since lastUpdateTime, always with useMS
 * set to true. The three fields start null and are set only through the setters. None of them is
 * checked before sending.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

public class RecordTimelineRequest extends Request {

    private String groupId;
    private String userId;
    private String lastUpdateTime;

    @Override
    public void configure() {
        setUrl(1, "ecLite/convers/recordTimeline.action");
    }

    @Override
    public Param[] getParams() {
        return Param.with("groupId", groupId).add("userId", userId).add("lastUpdateTime", lastUpdateTime).addBoolean("useMS", true).build();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}
