package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sends an activation code to the account phone (flag is the method; type "ACTIVE" when activating).
 */
public class ActivationCodeRequest extends Request {

    public String flag;
    public String phone;
    public String codeType;
    public String userId;
    public String type;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/sendActivationCode");
    }

    @Override
    public Param[] getParams() {
        return Param.with("flag", flag)
                .add("phone", phone)
                .add("codeType", codeType)
                .add("userId", userId)
                .add("type", type)
                .build();
    }
}
