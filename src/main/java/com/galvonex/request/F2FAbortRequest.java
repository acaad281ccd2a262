/*
 * Tells the face-to-face group service to abort the session given to setParam, with sessionId as
 * the only key in the body. The reply is not read: parse returns a new empty F2FAbortResult
 * whatever the text.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class F2FAbortRequest extends PureJSONRequest<F2FAbortRequest.F2FAbortResult> {
    private String sessionId;

    public F2FAbortRequest(Response.ResponseCallback<F2FAbortResult> callback) {
        super(UrlUtils.createRequestUrl("openapi/client/v1/groupassist/f2fgroup/abort"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // If setParam was never called, sessionId is null and the key is left out of the body.
        jsonObject.put("sessionId", this.sessionId);
        return jsonObject.toString();
    }

    @Override
    protected F2FAbortResult parse(String jsonString) throws ParseException {
        return new F2FAbortResult();
    }

    public void setParam(String sessionId) {
        this.sessionId = sessionId;
    }

    public class F2FAbortResult {
    }
}
