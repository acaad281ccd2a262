/*
 * Reminder record stored as JSON in a database "json" column and rebuilt by fromCursor, with Gson
 * filling the five private fields by name. weekDays and weekMarks are separate strings: nothing
 * here derives one from the other, so whoever sets one must set the other to match. The remaining
 * members are plain accessors.
 */
package com.galvonex.checkin.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.data.JsonEntity;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class SignReminderInfo extends JsonEntity implements IProguardKeeper, Serializable {
	private String id;
	private String weekDays;
	private String weekMarks;
	private String remindTime;
	private boolean isRemind;

	public static SignReminderInfo fromCursor(Cursor cursor) {
		return new Gson().fromJson(
				cursor.getString(cursor.getColumnIndex("json")),
				SignReminderInfo.class);
	}

	public String getId() {
		return id;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public String getWeekDays() {
		return weekDays;
	}

	public String getWeekMarks() {
		return weekMarks;
	}

	public boolean isRemind() {
		return isRemind;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRemind(boolean isRemind) {
		this.isRemind = isRemind;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public void setWeekDays(String weekDays) {
		this.weekDays = weekDays;
	}

	public void setWeekMarks(String weekMarks) {
		this.weekMarks = weekMarks;
	}

}
