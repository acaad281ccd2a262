package com.melvenix.android.domain;

/**
 * Plain holder of group fields with no behavior; nothing here sets or validates them.
 */
public class GroupInfo {
	public String groupId;
	public String groupName;
	public String headerUrl;
	public String lastMsgId;
	public String msgContent;
	public int unreadCount;
	public String lastMsgSendTime;
	public int groupType;

}
