package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sends a code to phone to trust this device for openId.
 */
public class TrustedPhoneCodeRequest extends Request {

    public String openId;
    public String phone;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/trustDevice/phoneCode");
    }

    @Override
    public Param[] getParams() {
        return Param.with("openId", openId)
                .add("phone", phone)
                .build();
    }
}
