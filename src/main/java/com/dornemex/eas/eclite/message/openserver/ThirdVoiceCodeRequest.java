package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Calls phone with a check code for binding a third-party account.
 */
public class ThirdVoiceCodeRequest extends Request {

    public String flag;
    public String phone;
    public String confirmFlag;
    public String userId;
    public String unionId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/thirdparty/voiceCode");
    }

    @Override
    public Param[] getParams() {
        return Param.with("flag", flag)
                .add("phone", phone)
                .add("confirmFlag", confirmFlag)
                .add("userId", userId)
                .add("unionId", unionId)
                .build();
    }
}
