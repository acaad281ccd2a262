package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The name, photo and contact of the company (network) eid.
 */
public class CompanyInfoRequest extends Request {

    public String eid;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/getNetworkInfo");
    }

    @Override
    public Param[] getParams() {
        return Param.with("eid", eid).build();
    }
}
