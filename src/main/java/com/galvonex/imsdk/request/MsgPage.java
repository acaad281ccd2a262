/*
 * Parses one message-list response into public fields. The message list is filled by
 * YunMessage.parse, one entry per element of "list".
 */
package com.galvonex.imsdk.request;

import com.galvonex.imsdk.entity.YunMessage;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of messages parsed from a message list response.
 */
public class MsgPage {
	public boolean hasMore;
	public String groupId;
	public String requestMsgId;
	public List<YunMessage> msgs = new LinkedList<YunMessage>();
	public int count;

	/**
	 * Missing keys give opt* defaults rather than errors. requestMsgId is stored before the "list"
	 * check. Any exception is printed and swallowed, leaving whatever was parsed so far. msgs is
	 * appended to, never cleared, so a second call adds to it.
	 */
	public void parseJson(final String data, String msgId) {
		try {
			JSONObject dataObject = new JSONObject(data);
			count = dataObject.optInt("count");
			groupId = dataObject.optString("groupId");
			hasMore = dataObject.optBoolean("more");
			requestMsgId = msgId;
			// Without "list", msgs keeps its current contents.
			if(!dataObject.has("list")){
				return ;
			}
			JSONArray mArray = dataObject.getJSONArray("list");
			for (int i = 0; i < mArray.length(); i++) {
				JSONObject jsonMessage = mArray.getJSONObject(i);
				YunMessage message = YunMessage.parse(jsonMessage);
				msgs.add(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
