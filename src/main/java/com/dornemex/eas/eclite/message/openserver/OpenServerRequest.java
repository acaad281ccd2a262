package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * What opening the app (or service account) appId leads to; type "1" also asks whether it is
 * enabled for the company.
 */
public class OpenServerRequest extends Request {

    public String appId;
    public String type;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/openServer");
    }

    @Override
    public Param[] getParams() {
        return Param.with("appId", appId).add("type", type).build();
    }
}
