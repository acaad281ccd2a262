package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;

/**
 * An app manager saves the order of the team's apps.
 */
public class SortAppsReq extends Request {

    public String[] appIds;

    @Override
    public void configure() {
        setUrl(3, "openaccess/newrest/app/sort");
    }

    @Override
    public Param[] getParams() {
        JSONArray ids = new JSONArray();
        if (appIds != null) {
            for (String id : appIds) {
                ids.put(id);
            }
        }
        return Param.with("appIds", ids.toString()).build();
    }
}
