package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Removes personId from the group groupId.
 */
public class ExitGroupRequest extends Request {

    public String personId;
    private String groupId;

    @Override
    public void configure() {
        setUrl(1, "ecLite/convers/delGroupUser.action");
    }

    @Override
    public Param[] getParams() {
        return Param.with("personId", personId)
                .add("groupId", groupId)
                .build();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
