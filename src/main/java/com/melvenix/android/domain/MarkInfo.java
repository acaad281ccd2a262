package com.melvenix.android.domain;

import android.database.Cursor;

import java.io.Serializable;

/**
 * A marked (bookmarked) message: its tag id, title, the marked content (media), times, and the
 * calendar event made from it. Read from the server's JSON with Gson and from the mark table.
 */
public class MarkInfo implements Serializable {

    /** The marked content: its kind, text, picture, icon, header and link. */
    public static class Media implements Serializable {
        public int type;
        public String text;
        public String imgUrl;
        public String icon;
        public String header;
        public String uri;
    }

    public String tagId;
    public String title;
    public String titleDesc;
    public String headUrl;
    public Media media;
    public String createTime;
    public String updateTime;
    public String calendarId;

    private static String text(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    /** From a row of the mark table (as MarkInfoDao writes it). */
    public static MarkInfo fromCursor(Cursor c) {
        MarkInfo m = new MarkInfo();
        m.tagId = text(c, "tagId");
        m.title = text(c, "title");
        m.titleDesc = text(c, "titleDesc");
        m.headUrl = text(c, "headUrl");
        m.createTime = text(c, "createTime");
        m.updateTime = text(c, "updateTime");
        m.calendarId = text(c, "calendarId");
        Media media = new Media();
        int typeIndex = c.getColumnIndex("type");
        media.type = typeIndex < 0 ? 0 : c.getInt(typeIndex);
        media.text = text(c, "text");
        media.imgUrl = text(c, "imgUrl");
        media.icon = text(c, "icon");
        media.header = text(c, "header");
        media.uri = text(c, "uri");
        m.media = media;
        return m;
    }

    /** A calendar event titled with the marked text. */
    public CalendarEvent changeToCalendarModel() {
        return new CalendarEvent(this);
    }
}
