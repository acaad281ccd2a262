/*
 * Serializable record of a role, tag or category, built either empty or from a JSON object whose
 * keys match the field names. The JSON constructor copies every field in one pass using opt reads,
 * so a missing key becomes "" for a string field and 0 for an int field instead of failing.
 * Getters and setters then read and replace single fields without checks.
 */
package com.galvonex.domain;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 群角色标签分类信息
 */
public class CompanyRoleTagInfo implements Serializable {
	/**
	 * 角色标签/分类id
	 */
	private String id;
	/**
	 * 公司网络id
	 */
	private String eid;
	/**
	 * 角色/标签/分类名
	 */
	private String rolename;
	/**
	 * 轻应用type：1：积分 2：打卡 3：业绩 4、通讯录 5、业务数据(CRM) 6、值班 0、自定义
	 */
	private int type;
	/**
	 * 微应用id
	 */
	private String appid;
	/**
	 * 关联的人数
	 */
	private String personCount;
	/**
	 * 是否是默认角色
	 */
	private int iscommon;
	/**
	 * 创建人
	 */
	private String createpersonid;
	/**
	 * 创建时间
	 */
	private String createtime;
	/**
	 * 最后更新时间
	 */
	private String lastupdatetime;

	/**
	 * Leaves every field null or 0 for callers that fill it through setters.
	 */
	public CompanyRoleTagInfo() {
	}

	/**
	 * A null obj returns early, giving the same state as the empty constructor.
	 */
	public CompanyRoleTagInfo(JSONObject obj){
		if(obj == null)
			return;
		appid = obj.optString("appid");
		createpersonid = obj.optString("createpersonid");
		createtime = obj.optString("createtime");
		eid = obj.optString("eid");
		id = obj.optString("id");
		// optInt gives 0 for a missing key, so an absent type reads as 0, which the type comment
		// lists as custom.
		iscommon = obj.optInt("iscommon");
		lastupdatetime = obj.optString("lastupdatetime");
		rolename = obj.optString("rolename");
		type = obj.optInt("type");
		// personCount is kept as a string even though it counts people; a JSON number such as 12
		// arrives as "12".
		personCount = obj.optString("personCount");
	}
	public String getAppid() {
		return appid;
	}
	public String getCreatepersonid() {
		return createpersonid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getEid() {
		return eid;
	}
	public String getId() {
		return id;
	}
	public int getIscommon() {
		return iscommon;
	}
	public String getLastupdatetime() {
		return lastupdatetime;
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
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setCreatepersonid(String createpersonid) {
		this.createpersonid = createpersonid;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIscommon(int iscommon) {
		this.iscommon = iscommon;
	}
	public void setLastupdatetime(String lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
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
