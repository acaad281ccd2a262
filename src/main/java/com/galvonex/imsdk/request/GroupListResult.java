/*
 * Holds one group-list response: conversations, group ids, an update time, paging flag and counts.
 * parse turns a JSON string into a new instance through Gson. It registers custom deserializers
 * for the list itself, for each GroupInfo and for each YunMessage, so the field layout is decided
 * by those deserializers rather than by Gson's defaults.
 */
package com.galvonex.imsdk.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.request.deserializer.ConversationDeserializer;
import com.galvonex.imsdk.request.deserializer.ConversationListDeserializer;
import com.galvonex.imsdk.request.deserializer.MessageDeserializer;
import com.galvonex.networksdk.exception.ParseException;

import java.util.LinkedList;
import java.util.List;

public class GroupListResult {

	private String updateTime;
	/**
	 * Starts as an empty list, so getConversations is non-null unless setConversations is given
	 * null.
	 */
	private List<GroupInfo> conversations = new LinkedList<GroupInfo>();
	/**
	 * Stays null until setGroupIds is called.
	 */
	private List<String> groupIds;
	/**
	 * Defaults to false when nothing sets it.
	 */
	private boolean hasMore = false;
	private int total;
	private int count;

	public String getUpdateTime() {
		return updateTime;
	}

	public List<GroupInfo> getConversations() {
		return conversations;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public int getTotal() {
		return total;
	}

	public List<String> getGroupIds() {
		return groupIds;
	}

	public void setConversations(List<GroupInfo> conversations) {
		this.conversations = conversations;
	}

	public void setGroupIds(List<String> groupIds) {
		this.groupIds = groupIds;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Returns a new object and leaves this one untouched, so callers must use the return value. A
	 * Gson builder is rebuilt on every call. Gson returns null for null or empty input, and errors
	 * raised by Gson or the deserializers propagate unchanged.
	 */
	public GroupListResult parse(String response) throws ParseException{
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(GroupListResult.class,
				new ConversationListDeserializer());
		builder.registerTypeAdapter(GroupInfo.class,
				new ConversationDeserializer());
		builder.registerTypeAdapter(YunMessage.class,
				new MessageDeserializer());
		Gson gson = builder.create();
		return gson.fromJson(response,GroupListResult.class);
	}
}
