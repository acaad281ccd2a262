/*
 * Builds the JSON body for fetching a page of messages in a public conversation. It sends groupId,
 * publicId, the anchor msgId, type and count, plus a fixed useMS true. The response is returned as
 * the raw string.
 */
package com.galvonex.imsdk.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgPublicListRequest extends PureJSONRequest<String> implements Serializable {
    private String groupId;
    private String publicId;
    private String msgId;
    private String type;
    /**
     * Default page size until setCount changes it.
     */
    private int count = 20;


    public MsgPublicListRequest(String baseUrl, Response.ResponseCallback<String> callback) {
        super(baseUrl + "xuntong/ecLite/convers/public/msgList.action", callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jObject = new JSONObject();
        // Every key is put unconditionally; any field still null is dropped by org.json, so the
        // body holds only the fields that setParams gave values. Empty strings, unlike null, are
        // sent.
        jObject.put("groupId", groupId);
        jObject.put("publicId", publicId);
        jObject.put("msgId", msgId);
        jObject.put("type", type);
        jObject.put("count", count);
        jObject.put("useMS", true);
        return jObject.toString();
    }

    @Override
    protected String parse(String response) throws ParseException {
        return response;
    }

    /**
     * Sets all four addressing fields together and leaves count unchanged.
     */
    public void setParams(String groupId, String publicId, String msgId, String type) {
        this.groupId = groupId;
        this.publicId = publicId;
        this.msgId = msgId;
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
