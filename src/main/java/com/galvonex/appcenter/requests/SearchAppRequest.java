/*
 * Searches apps by name or tag. setParams stores the id, user name and search key, and getPureJSON
 * sends them as mID, userName and key. parse turns the reply's list into PortalModel objects
 * marked with portal type 1, along with a total count and an end flag. setParams must run before
 * the payload is built, or all three fields are null.
 */
package com.galvonex.appcenter.requests;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAppRequest extends PureJSONRequest<SearchAppRequest.AppSearchResult> {
    private String id;
    private String userName;
    private String key;

    public SearchAppRequest(Response.ResponseCallback<AppSearchResult> callback) {
        super(UrlUtils.buildUrl("/openaccess/lightapp/queryLightByNameOrTag"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mID", id);
        jsonObject.put("userName", userName);
        jsonObject.put("key", key);
        return jsonObject.toString();
    }

    @Override
    protected AppSearchResult parse(String s) throws ParseException {
        AppSearchResult result = new AppSearchResult();
        try {
            List<PortalModel> apps = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(s);
            // getJSONArray and getJSONObject are strict, so a missing list or a non-object entry
            // fails the whole search with a ParseException rather than being skipped.
            JSONArray array = jsonObject.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                PortalModel model = PortalModel.parse(array.getJSONObject(i));
                // Every model parsed here gets portal type 1 after PortalModel.parse, overriding
                // whatever type parse assigned.
                model.setPortalType(1);
                apps.add(model);
            }
            result.setApps(apps);
            // The has and isNull checks are needed because getInt throws on an absent key or on
            // JSON null. Both cases fall back to 0, so "total": null gives 0.
            if (jsonObject.has("total") && !jsonObject.isNull("total")) {
                result.setTotal(jsonObject.getInt("total"));
            } else {
                result.setTotal(0);
            }

            // This uses the same guard as total: a missing or null end reads as false, while
            // "end": true sets it.
            if (jsonObject.has("end") && !jsonObject.isNull("end")) {
                result.setEnd(jsonObject.getBoolean("end"));
            } else {
                result.setEnd(false);
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return result;
    }


    public static class AppSearchResult {
        private int total;
        private boolean end;
        private List<PortalModel> apps;

        public List<PortalModel> getApps() {
            return apps;
        }

        public void setApps(List<PortalModel> apps) {
            this.apps = apps;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * The first argument is stored in the id field and is sent as mID.
     */
    public void setParams(String appId, String userName, String key) {
        this.id = appId;
        this.userName = userName;
        this.key = key;
    }
}
