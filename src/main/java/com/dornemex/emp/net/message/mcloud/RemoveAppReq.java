package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Removes the app appId from the user's app list.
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
