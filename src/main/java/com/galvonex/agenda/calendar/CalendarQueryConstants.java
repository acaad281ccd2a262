/*
 * Holds the Android calendar provider content URIs for the calendars, events, reminders and
 * instances tables. It also holds the projection array to pass when querying each one. Code that
 * reads a cursor picks columns by position, so the order of each array decides which index returns
 * which column. The numbered trailing comments record those positions, and adding or reordering an
 * entry shifts every later index.
 */
package com.galvonex.agenda.calendar;

import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Interface fields are implicitly public static final, so they are reached directly through the
 * interface or a static import. The instances projection has no numbered comments, but its order
 * gives _ID 0, EVENT_ID 1, TITLE 2, DESCRIPTION 3, BEGIN 4 and END 5. Before the instances URI is
 * queried, a begin time and an end time must be appended to its path.
 */
public interface CalendarQueryConstants {
    /**
     * 日历表Uri
     */
    Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
    /**
     * 日历事件表Uri
     */
    Uri eventUri = CalendarContract.Events.CONTENT_URI;
    /**
     * 日历提醒表Uri
     */
    Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;

    /**
     * Instance表Uri
     */
    Uri instanceUri = CalendarContract.Instances.CONTENT_URI;

    /**
     * 查询Callendar表的字段
     */
    String[] calendarColumns = {CalendarContract.Calendars._ID, // 0
            CalendarContract.Calendars.ACCOUNT_NAME, // 1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, // 2
            CalendarContract.Calendars.OWNER_ACCOUNT,//3
            CalendarContract.Calendars.ACCOUNT_TYPE//4
    };

    /**
     * 查询Event表的字段
     */
    String[] eventColumns = {
            CalendarContract.Events._ID,//0 id主键
            CalendarContract.Events.CALENDAR_ID,//1 键值：CalendarContract.Calendars._ID
            CalendarContract.Events.TITLE,//2 标题
            CalendarContract.Events.DESCRIPTION,//3 描述
            CalendarContract.Events.EVENT_LOCATION,//4 地点
            CalendarContract.Events.DTSTART,//5 开始时间
            CalendarContract.Events.DTEND,//6 结束时间
            CalendarContract.Events.EVENT_TIMEZONE,//7 时区
            CalendarContract.Events.HAS_ALARM,//8 是否启用提醒  1指启用
            CalendarContract.Events.ALL_DAY,//9  1表全天事件
            CalendarContract.Events.AVAILABILITY,//10 用于指示事件期间用户是否可用或忙的状态
            CalendarContract.Events.ACCESS_LEVEL,//11
            CalendarContract.Events.STATUS//12
    };

    /**
     * 查询Reminder表的字段
     */
    String[] reminderColumns = {
            CalendarContract.Reminders._ID,//0
            CalendarContract.Reminders.EVENT_ID,//1
            CalendarContract.Reminders.MINUTES,//2
            CalendarContract.Reminders.METHOD//3
    };

    /**
     * Instance的字段列
     */
    String[] instanceColumns = {
            CalendarContract.Instances._ID,
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,//标题
            CalendarContract.Instances.DESCRIPTION,//描述
            CalendarContract.Instances.BEGIN,//开始时间
            CalendarContract.Instances.END,//结束时间
    };
}
