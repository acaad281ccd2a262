/*
 * Getter and setter record of one message between two users. It holds the sender and receiver ids,
 * the message id, the text and the creation time, all as strings that start null.
 */
package com.galvonex.domain;

public class ExtUserAcceptDetail {
	private String createTime;
	private String fromUserId;
	
	private String msg;
	private String msgId;

	//被推荐人 id
	private String toUserId;
	
	public String getCreateTime() {
		return createTime;
	}
	public String getFromUserId() {
		return fromUserId;
	}
	public String getMsg() {
		return msg;
	}
	public String getMsgId() {
		return msgId;
	}
	public String getToUserId() {
		return toUserId;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
}
