package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The login token, check code and networks of the account phone.
 */
public class LoginInfoRequest extends Request {

    private String phone;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/getLoginInfo");
    }

    @Override
    public Param[] getParams() {
        return Param.with("phone", phone)
                .build();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
