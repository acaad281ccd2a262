package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The person with open id openId.
 */
public class PersonByOpenIdRequest extends Request {

    private String openId;
    private String token;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/getPersonByOpenId");
    }

    @Override
    public Param[] getParams() {
        return Param.with("openId", openId)
                .add("token", token)
                .build();
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
