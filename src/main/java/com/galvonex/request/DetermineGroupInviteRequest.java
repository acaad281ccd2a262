/*
 * Sends a requestId and an int determine value as JSON to the group requestAddUser determine path
 * and hands back the raw reply text. Both values are fixed in the constructor.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DetermineGroupInviteRequest extends PureJSONRequest<String> {

    private String requestId;
    /**
     * Written as a JSON number exactly as given; no range check is made here.
     */
    private int determine;

    public DetermineGroupInviteRequest(String requestId, int determine, Response.ResponseCallback<String> responseCallback) {
        super(UrlUtils.getApiUrl("xuntong/ecLite/convers/group/requestAddUser/determine"), responseCallback);
        this.requestId = requestId;
        this.determine = determine;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("requestId", requestId);
        jsonObject.put("determine", determine);
        return jsonObject.toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        // The reply text is passed through unchanged, with no JSON parsing.
        return data;
    }
}
