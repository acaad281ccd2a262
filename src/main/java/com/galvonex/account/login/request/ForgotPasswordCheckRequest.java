package com.galvonex.account.login.request;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Checks whether phone may reset its password, with the key and token from CodeKeyRequest; the
 * reply's flag goes with the next SMS code request.
 */
public class ForgotPasswordCheckRequest extends Request {

    public String key;
    public String phone;
    public String token;
    public String uuid;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/forgetPwdCheck");
    }

    @Override
    public Param[] getParams() {
        return Param.with("key", key)
                .add("phone", phone)
                .add("token", token)
                .add("uuid", uuid)
                .build();
    }
}
