/*
 * Holds a user's space entry (name, owning organization, type, description, id, member count and
 * the user's role), with every value kept as a string and built from a JSONObject or through
 * setters. The eName field has two accessor pairs that differ only in case, getEname/geteName and
 * setEname/seteName, and both pairs reach the same field.
 */
package com.galvonex.contact.domain;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *
 * 用户空间信息
 * 
 * 
 */
public class SpaceInfo implements Serializable {

	private String spaceName;// 空间名称
	private String eid;
	private String eName;// 所属组织
	private String spaceType;// 空间类型(1,为小组，2为岗位)
	private String description;// 描述
	private String id;
	/**
	 * Kept as text, so any numeric use needs parsing by the reader.
	 */
	private String count;// 空间人员数
	private String userType;// 用户在空间中的身份(1为空间管理员 ，2为普通用户)

	public SpaceInfo() {
	}

	/**
	 * json must not be null: there is no null check, so null throws NullPointerException at the
	 * first optString. Missing keys become empty strings.
	 */
	public SpaceInfo(JSONObject json) {
		spaceName = json.optString("spaceName");
		eid = json.optString("eid");
		eName = json.optString("eName");
		spaceType = json.optString("spaceType");
		description = json.optString("description");
		id = json.optString("id");
		count = json.optString("count");
		userType = json.optString("userType");
	}

	public String getCount() {
		return count;
	}

	public String getDescription() {
		return description;
	}

	public String getEid() {
		return eid;
	}

	public String getEname() {
		return eName;
	}

	public String getId() {
		return id;
	}

	public String getSpaceName() {
		return spaceName;
	}

	public String getSpaceType() {
		return spaceType;
	}

	public String getUserType() {
		return userType;
	}
	public String geteName() {
		return eName;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setEname(String eName) {
		this.eName = eName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}

	public void setSpaceType(String spaceType) {
		this.spaceType = spaceType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
	public void seteName(String eName) {
		this.eName = eName;
	}

}
