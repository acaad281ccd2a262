/*
 * Turns a push payload string into a PushMessage. The payload is read in one of three shapes: an
 * object with "content" and a type in "t", an object with an "aps" block and optional "userinfo",
 * or any other object, whose whole text becomes the content. Mode, group, public id, badge and
 * action are then read from the top level in every shape, and isXTMessage reports the "-1" type
 * that the first shape produces.
 */
package com.melvenix.android.domain;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage implements Serializable {

	private static final long serialVersionUID = -1910538696085376894L;
	private static final int MODE_AUDIO = 3;//语音通话
	private static final int MODE_LIVE = 5;//直播
	private static final int MODE_VIDEO= 6;//视频通话
	public String type;
	public String content;
	public String date;
	public String id;
	public String t;
	// 网络Id
	public String networkId;
	public String eid;
	public String bizId;
	public String action;
	public int badge;
	public String groupId;
	public String publicId;
	/** 是否不提醒，只对语音、直播和视频消息有效 */
	public boolean muteRing;
	public String yzjRoomId;
	public String groupName;
	public int mode;
	
	public boolean isXTMessage() {
		if("-1".equals(type)) {
			return true;
		}
		return false;
	}

	public static PushMessage parseMessage(String message) throws JSONException {
		return parseMessage(message, "");
	}
	public static PushMessage parseMessage(String message, String id) throws JSONException {
		PushMessage push = new PushMessage();
		push.id = id;
		parseMessage(push, message);
		return push;
	}

	protected static void parseMessage(@NonNull PushMessage push,String message) throws JSONException {
		// The string must parse as a JSON object for every shape, including the fallback that
		// stores the raw text as content.
		JSONObject json = new JSONObject(message);
		if (json.has("content")) {
			push.content = json.getString("content");
			// An empty or missing "t" and a "0" both end as type "-1", e.g.
			// {"content":"hi","t":"0"} gives type "-1" while t keeps "0".
			String type=TextUtils.isEmpty(json.optString("t")) ? "-1"
					: json.optString("t");
			push.type=type.equalsIgnoreCase("0")?"-1":type;
			push.bizId = json.optString("msgId");
			push.t = json.optString("t");
		} else if (json.has("aps")) {
			JSONObject aps = json.getJSONObject("aps");
			if (aps.has("alert")) {
				push.content = aps.getString("alert");
			}
			if (json.has("userinfo")) {
				JSONObject userinfo = json.getJSONObject("userinfo");
				// getString throws JSONException when any of "t", "i" or "n" is missing, so the
				// whole parse fails.
				push.type = userinfo.getString("t");
				push.bizId = userinfo.getString("i");
				push.networkId = userinfo.getString("n");
			}
		} else {
			push.content = message;
		}
		
		push.mode = json.optInt("mode");
		push.groupId = json.optString("groupId");
		push.publicId = json.optString("publicId");
		// Only audio, live and video calls carry ring muting and a room id; audio reads the id
		// from "channelId".
		if (push.mode == MODE_AUDIO || push.mode == MODE_LIVE || push.mode == MODE_VIDEO) {
			push.muteRing = json.optBoolean("muteRing");
			push.yzjRoomId = json.optString(push.mode == MODE_AUDIO?"channelId" : "yzjRoomId");
		}
		push.badge = json.optInt("badge");
		push.action =  json.optString("action");
	}
	
}
