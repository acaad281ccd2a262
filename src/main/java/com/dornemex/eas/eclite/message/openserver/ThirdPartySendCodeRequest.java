package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sends a check code by SMS to phone for binding a third-party account (flag is its open id).
 */
public class ThirdPartySendCodeRequest extends Request {

    public String flag;
    public String phone;
    public String sendType;
    public String userId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/thirdparty/sendCode");
    }

    @Override
    public Param[] getParams() {
        return Param.with("flag", flag)
                .add("phone", phone)
                .add("sendType", sendType)
                .add("userId", userId)
                .build();
    }
}
