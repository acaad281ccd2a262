package com.dornemex.eas.eclite.message.openserver;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Persons by their weibo user ids; the result is the data object, whose "persons" array lists them.
 */
public class PersonsByWbUserIdRequest extends PureJSONRequest<JSONObject> {

    private final List<String> wbUserIds;

    public PersonsByWbUserIdRequest(List<String> wbUserIds, Response.ResponseCallback<JSONObject> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/getPersonsByWbUserIds"), callback);
        this.wbUserIds = wbUserIds;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("wbUserIds", wbUserIds == null ? new JSONArray() : new JSONArray(wbUserIds));
        return json.toString();
    }

    @Override
    protected JSONObject parse(String data) throws ParseException {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
