package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Person info by open id (with the caller's token) or by a list of person ids.
 */
public class PersonInfoRequest extends Request {

    public String personIds;
    private String openId;
    private String token;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/getPersonInfos");
    }

    @Override
    public Param[] getParams() {
        Param.Builder builder = new Param.Builder();
        if (openId != null) {
            builder.add("openId", openId);
        }
        if (personIds != null) {
            builder.add("personIds", personIds);
        }
        if (token != null) {
            builder.add("token", token);
        }
        return builder.build();
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
