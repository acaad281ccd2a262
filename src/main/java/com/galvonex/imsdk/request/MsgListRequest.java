/*
 * Builds the JSON body for fetching a page of messages in one conversation, addressed by either a
 * group id or a user id. It sets an anchor msgId, a type and a count, and always sends useMS true.
 * setParams fills the addressing fields before sending. The response is handed back as the raw
 * string.
 */
package com.galvonex.imsdk.request;

import android.text.TextUtils;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgListRequest extends PureJSONRequest<String> implements Serializable {

	private String groupId;
	private String userId;
	private String msgId;
	private String type;
	/**
	 * Page size sent when setCount is not called.
	 */
	private int count = 20;
	public static final String PARAM_ID = "param_id";
	public static final String PARAM_MSG_ID = "param_msg_id";
	public static final String PARAM_DIRECTION = "param_direction";
	public static final String PARAM_COUNT = "param_count";
	public static final String PARAM_PUBLIC_ID = "param_public_id";

	public MsgListRequest(String baseUrl, Response.ResponseCallback<String> callback) {
		super(baseUrl + "xuntong/ecLite/convers/msgList.action", callback);
	}

	@Override
	public String getPureJSON() throws JSONException {
		JSONObject jObject = new JSONObject();
		// groupId wins: when it is non-empty userId is not sent at all. When both are empty
		// neither key appears.
		if (!TextUtils.isEmpty(groupId)) {
			jObject.put("groupId", groupId);
		} else if(!TextUtils.isEmpty(userId)) {
			jObject.put("userId", userId);
		}
		// msgId and type are null until setParams, and org.json drops keys with null values, so
		// they may be absent from the body.
		jObject.put("msgId", msgId);
		jObject.put("type",type);
		jObject.put("count", count);
		jObject.put("useMS", true);
		return jObject.toString();
	}

	@Override
	protected String parse(String response) throws ParseException {
		return response;
	}

	/**
	 * Overwrites all four addressing fields at once but keeps the current count.
	 */
	public void setParams(String groupId, String userId, String msgId, String type) {
		this.groupId = groupId;
		this.userId = userId;
		this.msgId = msgId;
		this.type = type;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Changes only the anchor id, leaving group, user, type and count as they were.
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
