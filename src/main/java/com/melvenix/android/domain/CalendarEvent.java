/*
 * Holds the fields of one calendar entry; the default alarm flag is 1, and the event is not
 * all-day.
 */
package com.melvenix.android.domain;

public class CalendarEvent {
	
	public static final int REQUEST_CODE = 10;
	
	public int hasAlarm = 1;//0表示false ，1表示true
	public int allDay = 0;
	public int reminderMinutes = 0;//0表示即时
	public String title ;
	public long startTime;
	public long endTime;
	public String description;
	public String location;
	
	public CalendarEvent() {
		super();
	}
	
	/**
	 * 日历事件初始化
	 * 
	 * **/
	public CalendarEvent(MarkInfo markInfo) {
		// Only the title is filled, from markInfo.media.text, and only when markInfo and its media
		// are non-null; start and end times stay 0.
		super();
		if(markInfo != null && markInfo.media != null){
			title = markInfo.media.text;
		}
	}

}
