/*
 * Loads the sign list from the network-scoped list_sign endpoint and hands the reply back as a
 * plain JSONObject, leaving all field access to the callback. It sends no parameters of its own.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * load list
 *
 * @deprecated
 */
@Deprecated
public class CheckinListRequest extends Request<JSONObject> {
    public CheckinListRequest(Response.ResponseCallback<JSONObject> callback) {
        // Passes method code 0 and a URL fixed at construction from the current RuntimeState
        // network.
        super(0, UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/list_sign.json"), callback);
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    /**
     * Malformed JSON, including an empty reply, surfaces as ParseException wrapping the
     * JSONException.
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
