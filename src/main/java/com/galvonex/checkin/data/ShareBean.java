/*
 * Serializable holder for share-card content: a clock-in time, a list of text lines, and a tip
 * text with its author. isValid reports whether the fields it needs are present.
 */
package com.galvonex.checkin.data;

import java.io.Serializable;
import java.util.List;

public class ShareBean implements Serializable {
	private String clockInTime;
	private List<String> ceilText;
	private String tipsAuthor;
	private String tipsText;

	public ShareBean() {

	}

	/**
	 * True only when clockInTime, tipsText and a non-empty ceilText are all set; tipsAuthor is not
	 * checked. An empty ceilText list gives false.
	 */
	public boolean isValid() {
		return !(clockInTime == null || ceilText == null || ceilText.size() <= 0 || tipsText == null);
	}

	public String getClockInTime() {
		return clockInTime;
	}

	public void setClockInTime(String clockInTime) {
		this.clockInTime = clockInTime;
	}

	public List<String> getCeilText() {
		return ceilText;
	}

	/**
	 * Stores the given list reference without copying it.
	 */
	public void setCeilText(List<String> meetName) {
		this.ceilText = meetName;
	}

	public String getTipsAuthor() {
		return tipsAuthor;
	}

	public void setTipsAuthor(String tipsAuthor) {
		this.tipsAuthor = tipsAuthor;
	}

	public String getTipsText() {
		return tipsText;
	}

	public void setTipsText(String tipsText) {
		this.tipsText = tipsText;
	}
}
