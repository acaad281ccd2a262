/*
 * Holds a space-user flag and an auto-logout interval, which default to false and 0 and are read
 * and written through plain accessors.
 */
package com.galvonex.domain;

/**
 * 空间用户配置类
 */
public class SpaceUserSetting {
	/**
	 * 是否是空间用户
	 */
	private boolean isSpaceUser;
	/**
	 * 自动注销时间间隔
	 */
	private int timeInterval;
	public int getTimeInterval() {
		return timeInterval;
	}
	public boolean isSpaceUser() {
		return isSpaceUser;
	}
	public void setSpaceUser(boolean isSpaceUser) {
		this.isSpaceUser = isSpaceUser;
	}
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
	
}
