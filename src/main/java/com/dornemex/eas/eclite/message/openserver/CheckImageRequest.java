package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks for a new picture code; the reply token names the picture to load.
 */
public class CheckImageRequest extends Request {

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/getImageCodeToken");
    }

    @Override
    public Param[] getParams() {
        return new Param[0];
    }
}
