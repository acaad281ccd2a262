package com.dornemex.eas.eclite.message.openserver.app;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Tells the server the app appId was opened.
 */
public class AppOpenRequest extends Request {

    private String appId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/app/open");
    }

    @Override
    public Param[] getParams() {
        return Param.with("appId", appId)
                .build();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
