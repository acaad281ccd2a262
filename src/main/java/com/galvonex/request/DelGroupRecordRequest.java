/*
 * Sends one groupId as a JSON body to the delGroupRecord action and replies with an empty result
 * object whatever the server returns. setParam must be called before the body is built; otherwise
 * groupId is null and the key is left out of the JSON.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除群组记录
 */
public class DelGroupRecordRequest extends PureJSONRequest<DelGroupRecordRequest.DelGroupRecordResult> {

    private String groupId;

    public DelGroupRecordRequest(Response.ResponseCallback<DelGroupRecordResult> responseCallback) {
        super(UrlUtils.getApiUrl("xuntong/ecLite/convers/delGroupRecord.action"), responseCallback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        return jsonObject.toString();
    }

    /**
     * The reply text is ignored, so success carries no data from the server.
     */
    @Override
    protected DelGroupRecordResult parse(String data) throws ParseException {
        return new DelGroupRecordResult();
    }

    public void setParam(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Non-static inner class with no fields, so every instance is tied to a request object and
     * serves only as a typed success marker.
     */
    public class DelGroupRecordResult {

    }
}
