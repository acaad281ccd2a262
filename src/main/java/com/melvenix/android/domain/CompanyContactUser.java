/*
 * Parses one organization member from JSON; getUsers builds the member and manager lists that
 * CompanyContact reads.
 */
package com.melvenix.android.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公司组织架构中的人员
 *
 */
public class CompanyContactUser implements Serializable{

	private static final long serialVersionUID = -2318854295203330369L;
	
	public String userId;
	public String name;
	public String phone;
	public String photoUrl;
	public String unstatus;
	public int hitcount;
	public String rreason;
	
	public CompanyContactUser(){};
	
	public CompanyContactUser(JSONObject json){
		// A null object leaves every field null or zero.
		if(json != null){
			this.name = json.optString("name");
			this.photoUrl = json.optString("photourl");
			this.userId = json.optString("userid");
			this.phone = json.optString("phone");
			this.unstatus = json.optString("unstatus");
			this.hitcount = json.optInt("hitcount");
			this.rreason = json.optString("rreason");
		}
	}
	
	public static List<CompanyContactUser> getUsers(JSONArray json){
		// Returns null for a null or empty array; an element that is not an object yields a user
		// with a null userId, and that user is skipped.
		if(json != null && json.length() > 0){
			List<CompanyContactUser> date = new ArrayList<CompanyContactUser>();
			for(int index = 0; index < json.length(); index ++){
				CompanyContactUser user = new CompanyContactUser(json.optJSONObject(index));
				if(user.userId != null)
					date.add(user);
			}
			return date;
		}
		return null;
	}
}
