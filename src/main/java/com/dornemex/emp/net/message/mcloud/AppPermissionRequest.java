package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Whether the signed-in user may use the apps appIds.
 */
public class AppPermissionRequest extends Request {

    private String appIds;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/app/permission");
    }

    @Override
    public Param[] getParams() {
        return Param.with("appIds", appIds).build();
    }

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }
}
