/*
 * Form request that sets one named status key on a group to an integer value. The caller fills the
 * three public fields before the request is sent.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

public class GroupStatusRequest extends Request {

    public String groupId;
    public String key;
    public int value;
    
    @Override
    public void configure() {
        setUrl(1, "ecLite/convers/setGroupStatus");
    }

    @Override
    public Param[] getParams() {
        return Param.with("groupId", groupId)
                .add("key", key)
                .addInt("value", value)
                .build();
    }
    
}
