/*
 * Maps a JSON person entry (id, name, photo URL) to public fields, either one object at a time or
 * a whole JSON array.
 */
package com.melvenix.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignLeader {

    public String personId;
    public String personName;
    public String photoUrl;

    public AssignLeader() {
    }

    public AssignLeader(JSONObject job) {
        this.personId = job.optString("personId");
        this.personName = job.optString("personName");
        this.photoUrl = job.optString("photoUrl");
    }

    /**
     * Returns null, not an empty list, for a null or empty array; every element must be a JSON
     * object because the constructor reads from it directly.
     */
    public static List<AssignLeader> getAssignLeaderList(JSONArray jar) {
        if (jar == null || jar.length() <= 0) return null;
        List<AssignLeader> mList = new ArrayList<AssignLeader>();
        for (int i = 0; i < jar.length(); i++) {
            mList.add(new AssignLeader(jar.optJSONObject(i)));
        }
        return mList;
    }
}
