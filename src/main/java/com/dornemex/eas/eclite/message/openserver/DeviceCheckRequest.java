package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Tells the server which device (uuid) registers.
 */
public class DeviceCheckRequest extends Request {

    public String uuid;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/deviceCheck");
    }

    @Override
    public Param[] getParams() {
        return Param.with("uuid", uuid)
                .build();
    }
}
