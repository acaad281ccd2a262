package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galvonex.domain.FriendSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the user's external-profile settings (what outside friends may see).
 */
public class GetUserExtProfileRequest extends PureJSONRequest<FriendSettings> {

    public GetUserExtProfileRequest(Response.ResponseCallback<FriendSettings> callback) {
        super(UrlUtils.buildUrl("openaccess/user/getExtProfile"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        return object.toString();
    }

    @Override
    protected FriendSettings parse(String data) throws ParseException {
        try {
            return new Gson().fromJson(data, FriendSettings.class);
        } catch (JsonSyntaxException e) {
            throw new ParseException(e);
        }
    }
}
