/*
 * Builds the JSON body for sending a message to a group or directly to a user. Ids are included
 * only when non-empty, the message fields are copied from the YunMessage given to setParams, and
 * the raw response string is returned.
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

public class SendRequest extends PureJSONRequest<String> implements Serializable{

	private String groupId;
	private String userId;
	private YunMessage msg;
	public SendRequest(String baseUrl, Response.ResponseCallback<String> callback) {
		super(baseUrl + "xuntong/ecLite/convers/send.action", callback);
	}

	@Override
	public String getPureJSON() throws JSONException {
		JSONObject jObject = new JSONObject();
		if(!TextUtils.isEmpty(groupId)){
			jObject.put("groupId", groupId);
		}
		if(!TextUtils.isEmpty(userId)){
			// The user id goes out under the key "toUserId".
			jObject.put("toUserId", userId);
		}
		// msg has no null check, so setParams must be called before the body is built. A null
		// content or param drops that key.
		jObject.put("content", msg.content);
		jObject.put("msgLen", msg.msgLen);
		jObject.put("msgType", msg.msgType);
		jObject.put("param", msg.param);
		// When msg.msgId is empty a random UUID is generated on each build and is not stored back
		// into msg.
		jObject.put("clientMsgId",
				TextUtils.isEmpty(msg.msgId) ? UUID.randomUUID().toString() : msg.msgId);
		jObject.put("useMS", true);
		return jObject.toString();
	}

	@Override
	protected String parse(String response) throws ParseException {
		return response;
	}


	/**
	 * Replaces the target and message together; the message object is kept by reference.
	 */
	public void setParams(String groupId, String userId, YunMessage msg) {
		this.groupId = groupId;
		this.userId = userId;
		this.msg = msg;
	}
}
