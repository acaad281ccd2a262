package com.melvenix.android.domain;

import com.melvenix.android.util.DateParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A task raised from a status (/task/show/ID.json): its text, creator, leader and the executors
 * with whether each has finished.
 */
public class Task implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    /** The status the task's discussion hangs on. */
    public String statusId;
    public String content;
    public Date createDate;
    public User createUser;
    public User leader;
    public List<Executor> executors = new ArrayList<Executor>();

    public Task(JSONObject json) throws Exception {
        id = json.optString("id");
        statusId = json.optString("status_id");
        content = json.optString("content");
        createDate = DateParser.parseDate(json.optString("created_at"), "EEE MMM dd HH:mm:ss z yyyy");
        createUser = user(json.optJSONObject("create_user"));
        leader = user(json.optJSONObject("leader"));
        JSONArray array = json.optJSONArray("executors");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    executors.add(new Executor(item));
                }
            }
        }
    }

    private static User user(JSONObject json) {
        return json == null ? null : new User(json);
    }

    /** One person the task is assigned to. */
    public static class Executor implements Serializable {

        private static final long serialVersionUID = 1L;

        public User user;
        public boolean isFinish;

        public Executor(JSONObject json) {
            user = user(json.optJSONObject("user"));
            isFinish = json.optBoolean("is_finish", false);
        }
    }
}
