package com.galvonex.todonoticenew.data;

import com.galvonex.todonoticenew.TodoNoticeRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The to-do summary the message list shows in its to-do row: the latest item's title, text and time
 * and how many items there are. Kept as JSON by the host (TodoNoticeService.refreshCategory).
 */
public class TodoNoticeData {
    public String title;
    public String content;
    public String appName;
    public long time;
    public int count;

    public TodoNoticeData() {
    }

    public TodoNoticeData(JSONObject json) {
        title = json.optString("title");
        content = json.optString("content");
        appName = json.optString("appName");
        time = json.optLong("time");
        count = json.optInt("count");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("content", content);
            json.put("appName", appName);
            json.put("time", time);
            json.put("count", count);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** Stores the newest item and the count as the summary; a null item changes nothing. */
    public static void updateLatest(TodoNoticeItem latest, int count) {
        if (latest == null || TodoNoticeRouter.getInstance() == null) {
            return;
        }
        TodoNoticeData data = new TodoNoticeData();
        data.title = latest.title;
        data.content = latest.content;
        data.appName = latest.appName;
        data.time = latest.createTime;
        data.count = count;
        TodoNoticeRouter.getInstance().refreshCategory(data.toJson().toString());
    }
}
