/*
 * Turns one or many JSON invite results into objects holding a success flag, account, error
 * message, external id and an optional nested PersonInfo.
 */
package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.PersonInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtFriendInviteResult {
	
	public boolean success;
    public String account;
    public String errorMsg;
    public String extId;
    public PersonInfo personInfo;

	/**
	 * A null object leaves success false and every other field null; otherwise a missing or
	 * non-object "person" entry gives a null personInfo.
	 */
	public ExtFriendInviteResult(JSONObject obj){
		if(obj != null){
			this.success = obj.optBoolean("success");
			this.account = obj.optString("account");
			this.errorMsg = obj.optString("errorMsg");
			this.extId = obj.optString("extId");
			JSONObject jobj = obj.optJSONObject("person");
			if(jobj != null){
				this.personInfo = new PersonInfo(jobj);
			}else {
				this.personInfo = null;
			}
		}
	}
	
	/**
	 * Null or empty input gives null; an element that is not a JSON object still adds a result,
	 * with all its fields at their defaults.
	 */
	public static List<ExtFriendInviteResult> getExtFriendInviteResults( JSONArray jar){
        if (jar == null || jar.length() <= 0) return null;
        List<ExtFriendInviteResult> mList = new ArrayList<ExtFriendInviteResult>();
        for (int i = 0; i < jar.length(); i++) {
            mList.add(new ExtFriendInviteResult(jar.optJSONObject(i)));
        }
        return mList;
	}
}
