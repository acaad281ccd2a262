package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;

import java.util.List;

/**
 * The authorisation state of several apps at once.
 */
public class AppAuthorityReq extends Request {

    private List<String> appIds;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/app/authority");
    }

    @Override
    public Param[] getParams() {
        return Param.with("appIds", appIds == null ? "[]" : new JSONArray(appIds).toString()).build();
    }

    public void setAppIds(List<String> appIds) {
        this.appIds = appIds;
    }
}
