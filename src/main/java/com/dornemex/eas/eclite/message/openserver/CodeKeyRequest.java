package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The key and token for checking the SMS code of phone on this device (uuid), if changed since updateTime.
 */
public class CodeKeyRequest extends Request {

    public String uuid;
    public String phone;
    public String updateTime;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/getCodeKey");
    }

    @Override
    public Param[] getParams() {
        return Param.with("uuid", uuid)
                .add("phone", phone)
                .add("updateTime", updateTime)
                .build();
    }
}
