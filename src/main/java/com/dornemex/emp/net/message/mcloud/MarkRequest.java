package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Marks (tags) the message messageId of group groupId; type 1 is a chat message.
 */
public class MarkRequest extends Request {

    public String groupId;
    public String messageId;
    public int type;

    @Override
    public void configure() {
        setUrl(3, "openapi/client/v1/mark/add.json");
    }

    @Override
    public Param[] getParams() {
        return Param.with("groupId", groupId).add("messageId", messageId).addInt("type", type).build();
    }
}
