/*
 * Reads one group member's name, admin and manager flags and photo URL from a JSON object.
 */
package com.galvonex.data;

import android.util.Log;

import org.json.JSONObject;

public class GroupMemberInfo
{
	private String name;
	
	private boolean isAdmin;
	
	private boolean isManager;
	
	private String photoUrl;
	
	/**
	 * A null object leaves the strings null and the flags false; missing keys give empty strings
	 * and false. Each name read is written to the info log.
	 */
	public GroupMemberInfo(JSONObject obj) {
		if(obj == null){
			return;
		}
		this.name = obj.optString("name");
		this.isAdmin = obj.optBoolean("isAdmin");
		this.isManager = obj.optBoolean("isManager");
		this.photoUrl = obj.optString("photoUrl");
		Log.i("lol", this.name);
	}

	public String getName() {
		return name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public boolean isManager() {
		return isManager;
	}
	
	
}
