/*
 * Posts an empty JSON object to initialise role info by open ID, and returns the integer role from
 * the reply.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRoleInfoByOpenIdRequest extends PureJSONRequest<Integer> {
    public InitRoleInfoByOpenIdRequest(Response.ResponseCallback<Integer> callback) {
        super(UrlUtils.buildUrl("openapi/third/v1/cloudwork/cardinfo/initRoleInfoByOpenId.json"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    @Override
    protected Integer parse(String s) throws ParseException {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // If the role key is missing or not numeric, optInt falls back to 2. An unparseable
            // body also ends at 2, so parse never returns null.
            return jsonObject.optInt("role", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
