/*
 * Groups a conversation-permission status with the list of ExtUserAcceptDetail messages behind it.
 */
package com.galvonex.domain;

import java.util.List;

public class ExtUserAcceptInfo {
	//是否可以发起对话 0:无法发起  1:可以发起
	private int status;
	/**
	 * Stays null until the setter runs, so callers that iterate it must handle null.
	 */
	private List<ExtUserAcceptDetail> extUserAcceptDetailInfoList;

	public List<ExtUserAcceptDetail> getExtUserAcceptDetailInfoList() {
		return extUserAcceptDetailInfoList;
	}

	public int getStatus() {
		return status;
	}

	public void setExtUserAcceptDetailInfoList(List<ExtUserAcceptDetail> extUserAcceptDetailInfoList) {
		this.extUserAcceptDetailInfoList = extUserAcceptDetailInfoList;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
