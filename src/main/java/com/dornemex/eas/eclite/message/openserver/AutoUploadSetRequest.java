package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Saves the automatic upload settings: uploadState and uploadOnWifi, each "1" or "0".
 */
public class AutoUploadSetRequest extends Request {

    private String uploadState;
    private String uploadOnWifi;

    @Override
    public void configure() {
        setUrl(3, "openapi/client/v1/securitycenter/user/setAutoUpload.json");
    }

    @Override
    public Param[] getParams() {
        return Param.with("uploadState", uploadState).add("uploadOnWifi", uploadOnWifi).build();
    }

    public void setUploadState(String uploadState) {
        this.uploadState = uploadState;
    }

    public void setUploadOnWifi(String uploadOnWifi) {
        this.uploadOnWifi = uploadOnWifi;
    }
}
