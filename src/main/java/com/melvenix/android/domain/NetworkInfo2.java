package com.melvenix.android.domain;

/**
 * 企业信息
 */
public class NetworkInfo2 {

	public String networkId;// 网络ID
	public String networkName;// 网络名称
	public String networkphotourl;// 头像
	public String msgSendTime;// 聊天信息发送时间
	/**
	 * Count of unread messages for this network.
	 */
	public int unreadCount;// 消息未读数

}
