package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Opens (enables) the app appId for the signed-in user.
 */
public class OpenAppForUserReq extends Request {

    public String appId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/app/openForUser");
    }

    @Override
    public Param[] getParams() {
        return Param.with("appId", appId).build();
    }
}
