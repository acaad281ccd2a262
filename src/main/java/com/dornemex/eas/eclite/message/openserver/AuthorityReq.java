package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Whether the signed-in user may manage the company's apps.
 */
public class AuthorityReq extends Request {

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/user/authority");
    }

    @Override
    public Param[] getParams() {
        return new Param[0];
    }
}
