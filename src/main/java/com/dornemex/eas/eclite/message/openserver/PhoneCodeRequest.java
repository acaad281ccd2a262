package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sends a login code to phone.
 */
public class PhoneCodeRequest extends Request {

    public String codeType;
    private String phone;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/sendPhoneLoginCode");
    }

    @Override
    public Param[] getParams() {
        return Param.with("codeType", codeType)
                .add("phone", phone)
                .build();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
