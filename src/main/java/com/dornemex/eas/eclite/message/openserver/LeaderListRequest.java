package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The leaders of personId.
 */
public class LeaderListRequest extends Request {

    public String personId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/leader/list");
    }

    @Override
    public Param[] getParams() {
        return Param.with("personId", personId).build();
    }
}
