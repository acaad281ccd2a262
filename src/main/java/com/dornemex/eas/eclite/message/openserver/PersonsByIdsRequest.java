package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Person info of the persons personIds (a JSON array text).
 */
public class PersonsByIdsRequest extends Request {

    public String personIds;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/getPersonsByIds");
    }

    @Override
    public Param[] getParams() {
        return Param.with("personIds", personIds).build();
    }
}
