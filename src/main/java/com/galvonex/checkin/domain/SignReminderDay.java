/*
 * Selectable day entry: a day value paired with a selected flag, both defaulting to 0 and false.
 */
package com.galvonex.checkin.domain;

import com.galvonex.request.IProguardKeeper;

public class SignReminderDay implements IProguardKeeper {
	private int day;
	private boolean select;

	public int getDay() {
		return day;
	}

	public boolean isSelect() {
		return select;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
