package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * A page of the user's marks: without tagId the newest; with tagId and direction 0 the page after
 * that mark.
 */
public class MarkListRequest extends Request {

    public String tagId;
    public int direction = -1;

    @Override
    public void configure() {
        setUrl(3, "openapi/client/v1/mark/list.json");
    }

    @Override
    public Param[] getParams() {
        Param.Builder builder = new Param.Builder();
        if (tagId != null) {
            builder.add("tagId", tagId).addInt("direction", direction);
        }
        return builder.build();
    }
}
