/*
 * Builds the JSON body for sending a message to a public conversation. groupId and publicId are
 * added only when non-empty, and the message fields come from the YunMessage set in setParams. The
 * client message id is taken from msg or generated, and the raw response string is returned.
 */
package com.galvonex.imsdk.request;

import android.text.TextUtils;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPublicRequest extends PureJSONRequest<String> implements Serializable {
    private String groupId;
    private String publicId;
    private YunMessage msg;

    public SendPublicRequest(String baseUrl, Response.ResponseCallback<String> callback) {
        super(baseUrl + "xuntong/ecLite/convers/public/send.action", callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jObject = new JSONObject();
        // TextUtils.isEmpty skips both null and empty ids.
        if(!TextUtils.isEmpty(groupId)){
            jObject.put("groupId", groupId);
        }
        if(!TextUtils.isEmpty(publicId)){
            jObject.put("publicId", publicId);
        }
        // msg is used unguarded, so setParams must run first. content and param are put
        // unconditionally, and a null value for either simply drops that key in org.json.
        jObject.put("content", msg.content);
        jObject.put("msgLen", msg.msgLen);
        jObject.put("msgType", msg.msgType);
        jObject.put("param", msg.param);
        // Falls back to a random UUID when msg.msgId is empty; the UUID is regenerated each time
        // the body is built.
        jObject.put("clientMsgId",
                TextUtils.isEmpty(msg.msgId) ? UUID.randomUUID().toString() : msg.msgId);
        // useMS is sent as a JSON boolean here.
        jObject.put("useMS", true);
        return jObject.toString();
    }

    @Override
    protected String parse(String response) throws ParseException {
        return response;
    }

    public void setParams(String groupId, String publicId, YunMessage msg) {
        this.groupId = groupId;
        this.publicId = publicId;
        this.msg = msg;
    }
}
