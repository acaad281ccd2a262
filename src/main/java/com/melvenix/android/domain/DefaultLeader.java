/*
 * Maps a JSON person entry (id, type, name, photo URL) to public fields, singly or for a whole
 * JSON array.
 */
package com.melvenix.android.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * default leader
 *
 */
public class DefaultLeader {

    public String personId;
    public int type;
    public String personName;
    public String photoUrl;

    public DefaultLeader() {
    }

    public DefaultLeader(JSONObject job) {
        this.personId = job.optString("personId");
        // The type field is read from the "ptype" key, not "type", and is 0 when that key is
        // missing.
        this.type = job.optInt("ptype", 0);
        this.personName = job.optString("personName");
        this.photoUrl = job.optString("photoUrl");
    }

    /**
     * Returns null rather than an empty list for a null or empty array; each element must be a
     * JSON object, since the constructor reads it without checking.
     */
    public static List<DefaultLeader> getDefaultLeaderList(JSONArray jar) {
        if (jar == null || jar.length() <= 0) return null;
        List<DefaultLeader> mList = new ArrayList<DefaultLeader>();
        for (int i = 0; i < jar.length(); i++) {
            mList.add(new DefaultLeader(jar.optJSONObject(i)));
        }
        return mList;
    }
}
