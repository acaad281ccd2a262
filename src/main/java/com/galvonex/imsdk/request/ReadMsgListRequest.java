/*
 * Builds a JSON body naming a group and a start and end message id, sent to the read-list
 * endpoint. The response is handed back as the raw string.
 */
package com.galvonex.imsdk.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadMsgListRequest extends PureJSONRequest<String> {

	/**
	 * The body key names are public constants, so other code can refer to the same names.
	 */
	public static final String GROUP_ID = "groupId";
	public static final String START_MSG_ID = "startMsgId";
	public static final String END_MSG_ID = "endMsgId";

	private String groupId;
	private String startMsgId;
	private String endMsgId;

	public ReadMsgListRequest(String baseUrl, Response.ResponseCallback<String> callback) {
		super(baseUrl + "xuntong/ecLite/convers/readMsgList.action", callback);
	}

	@Override
	public String getPureJSON() throws JSONException {
		JSONObject jObject = new JSONObject();
        // None of the fields has a default; any still null when the body is built is left out by
        // org.json.
        jObject.put(GROUP_ID, groupId);
        jObject.put(START_MSG_ID, startMsgId);
        jObject.put(END_MSG_ID, endMsgId);
		return jObject.toString();
	}

	@Override
	protected String parse(String response) throws ParseException {
		return response;
	}

	/**
	 * All three values are replaced together; there are no separate setters.
	 */
	public void setParam(String groupId, String startMsgId, String endMsgId) {
		this.groupId = groupId;
		this.startMsgId = startMsgId;
		this.endMsgId = endMsgId;
	}

}
