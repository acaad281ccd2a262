package com.melvenix.android.domain;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;

/**
 * A to-do item as the to-do table keeps it (its JSON text): id, title, content, link and the time
 * it last changed.
 */
public class TodoMessage implements Serializable {

    private String todoId;
    private String title;
    private String content;
    private String url;
    private long updateTime;

    public String getTodoId() {
        return todoId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public Date getUpdateDate() {
        return new Date(updateTime);
    }

    public void setUpdateDate(Date date) {
        this.updateTime = date == null ? 0 : date.getTime();
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /** From a to-do row's json column; null when it has none. */
    public static TodoMessage fromCursor(Cursor cursor) {
        int i = cursor.getColumnIndex("json");
        String json = i < 0 ? null : cursor.getString(i);
        return json == null ? null : new Gson().fromJson(json, TodoMessage.class);
    }
}
