package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Pins (status 1) or unpins (0) the group groupId at the top of the chat list.
 */
public class GroupTopRequest extends Request {

    private String groupId;
    private int status;

    @Override
    public void configure() {
        setUrl(1, "ecLite/convers/toggleGroupTop.action");
    }

    @Override
    public Param[] getParams() {
        return Param.with("groupId", groupId).addInt("status", status).build();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
