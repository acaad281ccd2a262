package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sends the registration code to phone; codeType "1" asks for a voice call.
 */
public class SmsCodeRequest extends Request {

    public String flag;
    public String phone;
    public String codeType;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/sendSmsCode");
    }

    @Override
    public Param[] getParams() {
        return Param.with("flag", flag)
                .add("phone", phone)
                .add("codeType", codeType)
                .build();
    }
}
