package com.galvonex.search.other.model.remote;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.PortalResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the company's light apps by name, one page at a time (the search screen's app tab).
 */
public class SearchAppRequest extends PureJSONRequest<PortalResult> {

    public String eid;
    public String key;
    public int count = 10;
    public int page = 1;

    public SearchAppRequest(Response.ResponseCallback<PortalResult> callback) {
        super(UrlUtils.buildUrl("/openaccess/lightapp/searchApp"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("eid", eid);
        object.putOpt("key", key);
        object.put("count", count);
        object.put("page", page);
        return object.toString();
    }

    @Override
    protected PortalResult parse(String data) throws ParseException {
        PortalResult result = new PortalResult();
        result.list = new ArrayList<PortalModel>();
        try {
            JSONObject object = new JSONObject(data);
            JSONArray array = object.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.list.add(PortalModel.parse(array.getJSONObject(i)));
                }
            }
            result.count = object.optInt("count", result.list.size());
            result.hasMore = object.optBoolean("hasMore", false);
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return result;
    }
}
