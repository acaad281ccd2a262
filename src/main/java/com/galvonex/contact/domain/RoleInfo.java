package com.galvonex.contact.domain;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *
 * 人员角色
 *
 */
public class RoleInfo implements Serializable {

	private String eid;// N 组织标识
	private String createTime;// Date N 创建时间
	private String rolename;// String Y 角色名称
	private String appId;// String N 应用标识
	private int isCommon;// int N 是否是常用角色(1:是, 0：否)
	private int isgroup;// int N 是否只是分组信息(1：是， 0：否)
	private String id;// String N 角色ID
	private String createPersonId;// String N 创建人
	private int type;// int N 角色类型(2：系统指定，1：人为创建)
	private String customField;// String Y 自定义字段
	private String parentId;// String Y 上层节点
	private String lastUpdateTime;// Date N 最近更新时间
	private String personCount;
	private String belongRoleType;

	public RoleInfo() {
	}

	/**
	 * A null json leaves all fields at their defaults. Missing string keys become empty strings,
	 * and missing int keys become 0. belongRoleType is never read from JSON and is only set
	 * through its setter.
	 */
	public RoleInfo(JSONObject json) {
		if (json != null) {
			eid = json.optString("eid");
			createTime = json.optString("createTime");
			rolename = json.optString("rolename");
			appId = json.optString("appId");
			isCommon = json.optInt("isCommon");
			isgroup = json.optInt("isgroup");
			id = json.optString("id");
			createPersonId = json.optString("createPersonId");
			type = json.optInt("type");
			customField = json.optString("customField");
			parentId = json.optString("parentId");
			lastUpdateTime = json.optString("lastUpdateTime");
			personCount = json.optString("personCount");
		}
	}

	/**
	 * Two roles are equal when both have the same non-empty id; otherwise this falls back to
	 * identity equality. hashCode follows the same rule, so equal roles land in the same hash
	 * bucket.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof RoleInfo) {
			RoleInfo info = (RoleInfo) o;
			// info is never null here because instanceof has already failed for null.
			if (info != null && !TextUtils.isEmpty(info.id)
					&& !TextUtils.isEmpty(id)
					&& info.id.equals(id)) {
				return true;
			}
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		if (!TextUtils.isEmpty(id)) {
			return id.hashCode();
		}
		return super.hashCode();
	}

	public String getAppId() {
		return appId;
	}
	public String getBelongRoleType(){
		return belongRoleType;
	}


	public String getCreatePersonId() {
		return createPersonId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCustomField() {
		return customField;
	}

	public String getEid() {
		return eid;
	}

	public String getId() {
		return id;
	}

	public int getIsCommon() {
		return isCommon;
	}

	public int getIsgroup() {
		return isgroup;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getParentId() {
		return parentId;
	}

	public String getPersonCount() {
		return personCount;
	}

	public String getRolename() {
		return rolename;
	}

	public int getType() {
		return type;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setBelongRoleType(String belongRoleType){
		this.belongRoleType = belongRoleType;
	}

	public void setCreatePersonId(String createPersonId) {
		this.createPersonId = createPersonId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCustomField(String customField) {
		this.customField = customField;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsCommon(int isCommon) {
		this.isCommon = isCommon;
	}

	public void setIsgroup(int isgroup) {
		this.isgroup = isgroup;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setType(int type) {
		this.type = type;
	}

}
