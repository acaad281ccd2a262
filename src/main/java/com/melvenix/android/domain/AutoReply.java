/*
 * Holds a reply text and an optional request parameter; the one-argument constructor leaves param
 * null.
 */
package com.melvenix.android.domain;

public class AutoReply {
	public String mReply;// 自动回复
	public String param;// 请求接口的参数

	public AutoReply(String mReply) {
		super();
		this.mReply = mReply;
	}

	public AutoReply(String mReply, String param) {
		super();
		this.mReply = mReply;
		this.param = param;
	}

}
