package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The companies (and their apps) of the signed-in user.
 */
public class AppListRequest extends Request {

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/getCompanyList");
    }

    @Override
    public Param[] getParams() {
        return new Param[0];
    }
}
