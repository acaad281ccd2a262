/*
 * Serializable tag that keeps the time it was last added and the ids of the users who carry it,
 * filled from JSON or through setters.
 */
package com.galvonex.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtFriendTagInfo implements Serializable {

	private String tag;//标签
	private String addTime;//最新添加时间
	private List<String> extUsers = new ArrayList<>();//标签用户id


	public ExtFriendTagInfo(){
	}
	public ExtFriendTagInfo(JSONObject json){
		if(json==null)
			return;
		extUsers.clear();

		tag = json.optString("tag");
		addTime = json.optString("addTime");

		// Each array element is stored in its string form, so a numeric id such as 1001 becomes
		// "1001"; a missing or empty array leaves extUsers empty.
		JSONArray array = json.optJSONArray("extUsers");
		if(array!=null && array.length()>0){
			for (int i = 0; i < array.length(); i++) {
				extUsers.add(array.opt(i).toString());
			}

		}

	}

	public String getAddTime() {
		return addTime;
	}

	/**
	 * Returns the live list, so a caller that adds or removes ids changes this tag's users.
	 */
	public List<String> getExtUsers() {
		return extUsers;
	}

	public String getTag() {
		return tag;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * Replaces the list reference; passing null makes getExtUsers return null.
	 */
	public void setExtUsers(List<String> extUsers) {
		this.extUsers = extUsers;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
