package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sends the SMS check code to phone again.
 */
public class ResendCheckCodeRequest extends Request {

    private String phone;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/resendCheckCode");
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
