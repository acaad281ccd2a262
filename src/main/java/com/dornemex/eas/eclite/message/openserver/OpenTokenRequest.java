package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * An open token for personId, asked with the caller's token.
 */
public class OpenTokenRequest extends Request {

    private String personId;
    private String token;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/getOpenToken");
    }

    @Override
    public Param[] getParams() {
        return Param.with("personId", personId)
                .add("token", token)
                .build();
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
