package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Who an open (third-party) app is authorised for in the company.
 */
public class GetOpenAppAuthReq extends Request {

    private String appId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/openapp/getAuth");
    }

    @Override
    public Param[] getParams() {
        return Param.with("appId", appId).build();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
