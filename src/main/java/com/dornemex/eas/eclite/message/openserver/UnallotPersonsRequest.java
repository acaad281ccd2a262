package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The people of the company not in any department (orgId "unallotPersons").
 */
public class UnallotPersonsRequest extends Request {

    public String orgId;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/org/unallotPersons");
    }

    @Override
    public Param[] getParams() {
        return Param.with("orgId", orgId)
                .build();
    }
}
