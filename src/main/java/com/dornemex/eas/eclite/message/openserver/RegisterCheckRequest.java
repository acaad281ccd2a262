package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Checks whether phone may register, with the key and token from CodeKeyRequest.
 */
public class RegisterCheckRequest extends Request {

    public String key;
    public String phone;
    public String token;
    public String uuid;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/registerCheck");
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
