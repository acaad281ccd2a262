package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Removes the external contact personId (and their chat group groupId).
 */
public class DeleteExtFriendRequest extends Request {

    public String personId;
    private String groupId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/extcontact/deleteExtFriend");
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
