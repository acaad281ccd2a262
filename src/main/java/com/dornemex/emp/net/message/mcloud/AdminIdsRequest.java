package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The open ids of the administrators of company eid.
 */
public class AdminIdsRequest extends Request {

    public String eid;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/getAdminIds");
    }

    @Override
    public Param[] getParams() {
        return Param.with("eid", eid)
                .build();
    }
}
