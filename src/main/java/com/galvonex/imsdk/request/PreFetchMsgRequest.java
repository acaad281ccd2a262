/*
 * Builds the JSON body for prefetching messages after an anchor msgId. The type is fixed to "new",
 * useMS is always true, and groupId is sent only when non-empty. The raw response string goes to
 * the callback.
 */
package com.galvonex.imsdk.request;

import android.text.TextUtils;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PreFetchMsgRequest extends PureJSONRequest<String> implements Serializable {

    private String groupId;
    private String msgId;
    /**
     * Default page size, replaced whenever setParams runs because that method also sets count.
     */
    private int count = 20;

    public PreFetchMsgRequest(String baseUrl, Response.ResponseCallback<String> callback) {
        super(baseUrl + "xuntong/ecLite/convers/preMsgList.action", callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jObject = new JSONObject();
        if (!TextUtils.isEmpty(groupId)) {
            jObject.put("groupId", groupId);
        }
        // A null msgId removes the key, since org.json drops null values.
        jObject.put("msgId", msgId);
        jObject.put("type", "new");
        jObject.put("count", count);
        jObject.put("useMS", true);
        return jObject.toString();
    }

    @Override
    protected String parse(String response) throws ParseException {
        return response;
    }

    /**
     * Overwrites count as well, so passing 0 sends a count of 0 rather than the default 20.
     */
    public void setParams(String groupId, String msgId, int count) {
        this.groupId = groupId;
        this.msgId = msgId;
        this.count = count;
    }

    /**
     * Changes only the anchor, keeping groupId and count.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
