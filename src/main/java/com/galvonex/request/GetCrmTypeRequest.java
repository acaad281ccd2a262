/*
 * Fetches the list of CRM type names for an enterprise. It posts the eid given through setEid and
 * reads the reply as a JSON array of strings with Gson.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取 CRM 类型
 */

public class GetCrmTypeRequest extends PureJSONRequest<List<String>> {

    /**
     * Set by the caller through setEid rather than read from Me. It stays null, and is left out of
     * the body, if never set.
     */
    private String eid;

    public GetCrmTypeRequest(Response.ResponseCallback<List<String>> callback) {
        super(UrlUtils.buildUrl("openaccess/extcontact/getCrmType"), callback);
    }


    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eid", eid);
        return json.toString();
    }

    @Override
    protected List<String> parse(String json) throws ParseException {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<String> type, so Gson
            // produces strings rather than raw objects.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            return gson.fromJson(json, type);

        } catch (Exception e) {
            // Gson syntax or type errors are wrapped into ParseException.
            throw new ParseException(e);
        }

    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
