package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user's team settings (the switches TeamCache.applyDefaults reads), as one JSON object. */
public class TeamSettingsRequest extends PureJSONRequest<JSONObject> {
    public TeamSettingsRequest(Response.ResponseCallback<JSONObject> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/getTeamSettings"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().toString();
    }

    @Override
    protected JSONObject parse(String s) throws ParseException {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
