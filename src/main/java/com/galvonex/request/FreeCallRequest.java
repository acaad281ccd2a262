package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for a free call's call-back: it rings the caller's bound phone from one of the company's display
 * numbers (GetDisplayNumberRequest), then the callee. Answers the number it rings; its errors are
 * ExceptionCodeMessage's free-call codes (1000-1007, 2002).
 */
public class FreeCallRequest extends PureJSONRequest<String> {

    private final String calleeNumber;
    private final String calleeId;

    public FreeCallRequest(String calleeNumber, String calleeId, Response.ResponseCallback<String> callback) {
        super(UrlUtils.buildUrl("openapi/client/v1/smartcall/app/call"), callback);
        this.calleeNumber = calleeNumber;
        this.calleeId = calleeId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("calleeNumber", calleeNumber);
        json.putOpt("calleeId", calleeId);
        return json.toString();
    }

    @Override
    protected String parse(String json) throws ParseException {
        try {
            return new JSONObject(json).optString("callerNumber");
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
