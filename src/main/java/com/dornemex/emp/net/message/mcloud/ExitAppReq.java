package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The signed-in user leaves the app appId: it leaves the user's apps, and the team keeps it.
 */
public class ExitAppReq extends Request {

    public String appId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/app/exit");
    }

    @Override
    public Param[] getParams() {
        return Param.with("appId", appId)
                .build();
    }
}
