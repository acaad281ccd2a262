/*
 * Carries one calendar event in an upload: its ids, title, description, start and end as strings,
 * time zone, UTC offset, reminder list, all-day flag and repeat entries. The class only stores
 * values and does no checking or conversion, so the format of the date and offset strings is set
 * by whoever fills it. Gson reads fields directly, so every private field is serialized whether or
 * not it has accessors.
 */
package com.galvonex.agenda.model;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

/**
 * AgendaEventBean 日程联动 日历事件表
 */

public class AgendaEventBean implements IProguardKeeper {
    /**
     * The ids are stored as strings, even though the provider's _ID columns are numeric.
     */
    private String eventId;//id CalendarContract.Events._ID
    private String calendarId;//日历表主键id CalendarContract.Calendars._ID
    private String title;//标题
    private String description;
    private String startDate;//开始时间
    private String endDate;//结束时间
    private String eventTimeZone;//事件时区
    /**
     * Holds one entry per reminder. Both null and an empty list are accepted, because nothing here
     * checks the value.
     */
    private List<Integer> reminderTimes;//提醒时间组合
    /**
     * Because the field is named isAllDay, the accessor pair isAllDay/setAllDay describes a bean
     * property called allDay. Gson uses the field name, so the JSON key is isAllDay.
     */
    private boolean isAllDay;//是否是全天事件
    private String utcTimeZoneOffset;//UTC时差
    /**
     * Each DuplicationBean has its own repeat id, dates, title, description and reminder list.
     */
    private List<DuplicationBean> repeatList;//重复事件

    public String getCalendarId() {
        return calendarId;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventTimeZone() {
        return eventTimeZone;
    }

    public List<Integer> getReminderTimes() {
        return reminderTimes;
    }

    public List<DuplicationBean> getRepeatList() {
        return repeatList;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAllDay() {
        return isAllDay;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setAllDay(boolean allDay) {
        isAllDay = allDay;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventTimeZone(String eventTimeZone) {
        this.eventTimeZone = eventTimeZone;
    }

    public void setReminderTimes(List<Integer> reminderTimes) {
        this.reminderTimes = reminderTimes;
    }

    public void setRepeatList(List<DuplicationBean> repeatList) {
        this.repeatList = repeatList;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUtcTimeZoneOffset() {
        return utcTimeZoneOffset;
    }

    public void setUtcTimeZoneOffset(String utcTimeZoneOffset) {
        this.utcTimeZoneOffset = utcTimeZoneOffset;
    }
}
