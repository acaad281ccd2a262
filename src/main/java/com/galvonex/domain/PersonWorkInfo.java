package com.galvonex.domain;

/**
 * 个人工作状态和所属组织信息
 */
public class PersonWorkInfo {
	/**
	 * 域账号
	 */
	public String wbUserId;
	/**
	 * 个人ID
	 */
	public String personId;
	/**
	 * 工作状态
	 */
	public String workStatus;
	/**
	 * 部门名字
	 */
	public String department;
	/**
	 * 团队名字
	 */
	public String teamName;
}
