/*
 * Form request for the details of a single public account. The account is identified by the id
 * given to the constructor, which is sent as the only parameter.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

public class PublicAccountInfoRequest extends Request {

    public PublicAccountInfoRequest(String id) {
        this.id = id;
    }

    private String id;

    @Override
    public void configure() {
        setUrl(1, "ecLite/convers/pubacct/publicAccountInfo.action");
    }

    @Override
    public Param[] getParams() {
        return Param.with("id", id).build();
    }
}
