package com.almetix.iapprevision_iwebrevision;

/**
 * 请求回调
 */
public interface RequestCallBack {
	/*
	 * 重发请求
	 */
	void repeat();
	/*
	 * 放弃重发
	 */
	void cancel(boolean force);
}
