/*
 * Form request that sends a single deviceToken parameter to the remove-token action. The token is
 * an empty string until setDeviceToken is called.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

public class RemoveDeviceTokenRequest extends Request {

    private String deviceToken = "";

    @Override
    public void configure() {
        setUrl(1, "removeDeviceToken.action");
    }

    @Override
    public Param[] getParams() {
        return Param.with("deviceToken", deviceToken).build();
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
