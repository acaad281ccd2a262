package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks for the invitation link (and QR code text) of a group, for the inviting user extId.
 */
public class GroupCreateRequestParams extends Request {

    public String groupId;
    public String extId;

    @Override
    public void configure() {
        setUrl(1, "ecLite/convers/groupInviteUrl.action");
    }

    @Override
    public Param[] getParams() {
        return Param.with("groupId", groupId).add("extId", extId).build();
    }
}
