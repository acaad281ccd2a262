/*
 * Holds a person's name, id and photo URL, filled either from a JSON object or one field at a time
 * through setters.
 */
package com.galvonex.data;

import org.json.JSONObject;

public class PersonInfo2
{
	/**
	 * 人名
	 */
	private String name;
	
	/**
	 * 人员Id
	 */
	private String personId;
	
	/**
	 * 个人头像
	 */
	private String photoUrl;
	
	/**
	 * The object must not be null, since optString is called on it directly; missing keys become
	 * empty strings.
	 */
	public PersonInfo2(JSONObject mJSONObject){
        this.name=mJSONObject.optString("name");
        this.personId=mJSONObject.optString("personId");
        this.photoUrl=mJSONObject.optString("photoUrl");
	}

	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public PersonInfo2() {
	}

	public String getName() {
		return name;
	}

	public String getPersonId() {
		return personId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
