/*
 * Reads attendance admin role data from the network-scoped getAttendAdminRole endpoint with method
 * code 0 and no parameters, returning the reply as a raw JSONObject.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DAttendRoleRequest extends Request<JSONObject> {
    public DAttendRoleRequest(Response.ResponseCallback<JSONObject> callback) {
        super(0, UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/getAttendAdminRole.json"), callback);
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    /**
     * A malformed or empty reply is rethrown as ParseException wrapping the JSONException.
     */
    @Override
    protected JSONObject parse(String s) throws ParseException {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
