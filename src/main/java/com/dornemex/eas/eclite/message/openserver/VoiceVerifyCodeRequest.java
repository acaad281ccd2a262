package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Calls phone and reads out a check code for openId; confirmFlag "1" sends it at once.
 */
public class VoiceVerifyCodeRequest extends Request {

    public String openId;
    public String confirmFlag;
    public String phone;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/voiceVerifyCode");
    }

    @Override
    public Param[] getParams() {
        return Param.with("openId", openId)
                .add("confirmFlag", confirmFlag)
                .add("phone", phone)
                .build();
    }
}
