/*
 * Asks the server for a combined URL for one app. setParams stores the app id, getPureJSON puts it
 * in the appId field of the JSON payload, and parse reads the reply's url field into a UrlResult.
 */
package com.galvonex.appcenter.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CombineAppUrl extends PureJSONRequest<CombineAppUrl.UrlResult> {
    /**
     * This stays null until setParams runs, so setParams must be called before the payload is
     * built.
     */
    private String mAppId;

    public CombineAppUrl(Response.ResponseCallback<UrlResult> callback) {
        super(UrlUtils.buildUrl("/openaccess/lightapp/combineAppUrl"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", mAppId);
        return jsonObject.toString();
    }

    @Override
    protected UrlResult parse(String s) throws ParseException {
        UrlResult result = new UrlResult();
        try {
            JSONObject jsonObject = new JSONObject(s);
            result.url = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static class UrlResult {
        /**
         * It starts as "" so a reader never sees null, even when parsing failed.
         */
        public String url = "";
    }

    public void setParams(String appId) {
        mAppId = appId;
    }
}
