package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Makes the persons personIds leaders of personId.
 */
public class AddLeaderRequest extends Request {

    public String personId;
    public String personIds;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/leader/add");
    }

    @Override
    public Param[] getParams() {
        return Param.with("personId", personId)
                .add("personIds", personIds)
                .build();
    }
}
