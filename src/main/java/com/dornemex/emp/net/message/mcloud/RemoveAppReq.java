package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * An app manager removes the app appId from the team: it leaves the team's apps and its members'.
 */
public class RemoveAppReq extends Request {

    public String appId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/app/remove");
    }

    @Override
    public Param[] getParams() {
        return Param.with("appId", appId)
                .build();
    }
}
