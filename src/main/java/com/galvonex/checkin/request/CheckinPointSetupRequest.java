/*
 * Reads the advanced attendance settings from the network-scoped attendanceSetAdvanced endpoint
 * with no parameters and returns the reply as a JSONObject for the callback to read.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckinPointSetupRequest extends Request<JSONObject> {
    public CheckinPointSetupRequest(Response.ResponseCallback<JSONObject> callback) {
        super(
                0,
                UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork()
                        + "/attendance/attendanceSetAdvanced.json"),
                callback
        );
    }

    /**
     * Answers true to the base class's raw-result hook; CheckinTypeRequest is the JSONObject
     * request that leaves this hook at its default.
     */
    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    /**
     * A reply that is not a JSON object throws ParseException wrapping the JSONException, so no
     * partial object reaches the callback.
     */
    @Override
    protected JSONObject parse(String json) throws ParseException {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
