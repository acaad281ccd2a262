/*
 * Asks which person properties the current user's enterprise allows to be changed. It returns a
 * map from each property key to its allowed flag. The body carries only the current user's open
 * eid, and the headers add a fixed appkey and a computed signature.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取组织管理员设置是否可修改此属性
 */

public class GetAdmitChangeDataRequest extends PureJSONRequest<Map<String, Boolean>> {

    public GetAdmitChangeDataRequest(Response.ResponseCallback<Map<String, Boolean>> callback) {
        super(UrlUtils.getServiceUrl("openaccess/newrest/getAllowPropertiesByEid"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("eid", Me.get().open_eid);
        return obj.toString();
    }

    @Override
    protected Map<String, Boolean> parse(String result) throws ParseException {
        // Errors never reach the caller. A reply that cannot be parsed gives an empty map, and a
        // value that is not a boolean stops the loop, so only the entries read before it are
        // returned.
        Map<String, Boolean> changeMap = new HashMap<String, Boolean>();
        try {
            JSONObject object = new JSONObject(result);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                changeMap.put(key, object.getBoolean(key));
            }
        } catch (Exception e) {
            return changeMap;
        }

        return changeMap;
    }
}
