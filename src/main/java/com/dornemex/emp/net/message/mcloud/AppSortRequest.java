package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.Request;
import com.google.gson.Gson;
import com.melvenix.android.data.entity.AppSortedEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Saves the order (and the display style) of the user's apps, given as the ordered apps or as
 * sorted entries.
 */
public class AppSortRequest extends Request {

    private List<PortalModel> data;
    private List<AppSortedEntity> sortedEntities;
    private int style;

    @Override
    public void configure() {
        setMode(MODE_JSON);
        setUrl(3, "openaccess/newrest/app/sortApps");
    }

    public void setData(List<PortalModel> data) {
        this.data = data;
    }

    public void setSortedEntities(List<AppSortedEntity> sortedEntities) {
        this.sortedEntities = sortedEntities;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public JSONObject getJsonParams() throws Exception {
        JSONArray apps = new JSONArray();
        if (sortedEntities != null) {
            apps = new JSONArray(new Gson().toJson(sortedEntities));
        } else if (data != null) {
            for (PortalModel model : data) {
                apps.put(model.getAppId());
            }
        }
        JSONObject json = new JSONObject();
        json.put("apps", apps);
        json.put("style", style);
        return json;
    }
}
