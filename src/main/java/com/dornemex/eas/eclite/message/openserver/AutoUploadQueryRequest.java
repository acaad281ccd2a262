package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The user's automatic upload settings for screenshots.
 */
public class AutoUploadQueryRequest extends Request {

    @Override
    public void configure() {
        setUrl(3, "openapi/client/v1/securitycenter/user/getAutoUpload.json");
    }

    @Override
    public Param[] getParams() {
        return new Param[0];
    }
}
