/*
 * Reads the current sign-in feedback setting from the attendance-feedback-setting endpoint with
 * method code 0 and no parameters, returning the reply as a JSONObject. CheckinStateChangeRequest
 * posts changes to the same path.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckinStateRequest extends Request<JSONObject> {
    public CheckinStateRequest(Response.ResponseCallback<JSONObject> callback) {
        super(0, UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/attendance-feedback-setting.json"),
                callback);
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    /**
     * A JSONException from an empty or non-object reply is rethrown as ParseException.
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
