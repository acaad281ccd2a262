package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Removes the mark tagId.
 */
public class RemoveMarkRequest extends Request {

    public String tagId;

    @Override
    public void configure() {
        setUrl(3, "openapi/client/v1/mark/remove.json");
    }

    @Override
    public Param[] getParams() {
        return Param.with("tagId", tagId).build();
    }
}
