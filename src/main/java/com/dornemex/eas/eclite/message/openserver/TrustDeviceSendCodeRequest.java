package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sends a check code to phone so this device can be trusted for openId.
 */
public class TrustDeviceSendCodeRequest extends Request {

    public String openId;
    public String phone;
    public String sendType;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/trustDevice/sendCode");
    }

    @Override
    public Param[] getParams() {
        return Param.with("openId", openId)
                .add("phone", phone)
                .add("sendType", sendType)
                .build();
    }
}
