package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Unbinds the signed-in user's mobile phone.
 */
public class RelieveBindRequest extends Request {

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/relieveBind");
    }

    @Override
    public Param[] getParams() {
        return new Param[0];
    }
}
