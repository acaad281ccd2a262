package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Reports that the advertisement key was opened.
 */
public class AdDetailRequest extends Request {

    public String key;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/ad/detail");
    }

    @Override
    public Param[] getParams() {
        return Param.with("key", key)
                .build();
    }
}
