package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Checks the picture code typed for token, then sends the SMS code to phone.
 */
public class VerifyImageCodeRequest extends Request {

    public String phone;
    public String token;
    public String code;
    public String sendType;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/verifyImageCode");
    }

    @Override
    public Param[] getParams() {
        return Param.with("phone", phone)
                .add("token", token)
                .add("code", code)
                .add("sendType", sendType)
                .build();
    }
}
