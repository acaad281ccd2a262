/*
 * Multipart request that uploads files along with a message's metadata to a group or a user.
 * setParam must supply the message and paths before the body is built. getFilePaths puts the files
 * under the "upload" part, and getParams builds the text fields from the YunMessage.
 */
package com.galvonex.imsdk.request;

import android.text.TextUtils;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.MultipartRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SendFileRequest extends MultipartRequest<String> implements Serializable {

	private String groupId;
	private String userId;
	private YunMessage msg;
	private List<String> path;

	public SendFileRequest(String baseUrl, Response.ResponseCallback<String> callback) {
		// Passes 1 to the multipart base alongside the URL.
		super(1, baseUrl + "xuntong/ecLite/convers/sendFile.action", callback);
	}

	@Override
	public Map<String, List<String>> getFilePaths() {
		Map<String, List<String>> fileMaps = new HashMap<String, List<String>>();
		// All paths go under the single "upload" key. A null path list is stored as is.
		fileMaps.put("upload", path);
		return fileMaps;
	}

	@Override
	public Map<String, String> getParams() {
		// msg is dereferenced unguarded, so setParam must have set it first. groupId, userId,
		// content and param are each added only when non-empty.
		Map<String, String> sendMsgMap = new HashMap<String, String>();
		if(!TextUtils.isEmpty(groupId)){
			sendMsgMap.put("groupId", groupId);
		}
		if(!TextUtils.isEmpty(userId)){
			// The user id is sent under the key "toUserId".
			sendMsgMap.put("toUserId", userId);
		}
		if(!TextUtils.isEmpty(msg.content)){
			sendMsgMap.put("content",msg.content);
		}
		if(!TextUtils.isEmpty(msg.param)){
			sendMsgMap.put("param", msg.param);
		}
		// When msg.msgId is empty, a fresh random UUID is made on each call and is not written
		// back into msg.
		sendMsgMap.put("clientMsgId",
				TextUtils.isEmpty(msg.msgId) ? UUID.randomUUID().toString() : msg.msgId);
		// msgType and msgLen are always sent, as decimal strings; for example a msgLen of 12
		// becomes "12".
		sendMsgMap.put("msgType", String.valueOf(msg.msgType));
		sendMsgMap.put("msgLen", String.valueOf(msg.msgLen));
		sendMsgMap.put("useMS", "true");
		return sendMsgMap;
	}

	@Override
	protected String parse(String response) throws ParseException {
		return response;
	}

	/**
	 * Stores the list reference itself, and the same YunMessage instance is read later when the
	 * body is built.
	 */
	public void setParam(String groupId, String userId, final List<String> path, YunMessage msg) {
		this.groupId = groupId;
		this.userId = userId;
		this.path = path;
		this.msg = msg;
	}
}
