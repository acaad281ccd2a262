package com.dornemex.eas.eclite.message.openserver.portal;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The apps the signed-in user has put on their own zone (portal).
 */
public class PortalListRequest extends Request {

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/portal/list");
    }

    @Override
    public Param[] getParams() {
        return new Param[0];
    }
}
