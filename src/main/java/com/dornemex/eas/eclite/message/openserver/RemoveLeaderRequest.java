package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Removes leaderId from the leaders of personId.
 */
public class RemoveLeaderRequest extends Request {

    public String personId;
    public String leaderId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/leader/remove");
    }

    @Override
    public Param[] getParams() {
        return Param.with("personId", personId)
                .add("leaderId", leaderId)
                .build();
    }
}
