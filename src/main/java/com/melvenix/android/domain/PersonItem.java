package com.melvenix.android.domain;

public class PersonItem {

	public String personId;
	public String personName;
	public String photoUrl;

	// 在通讯录的显示时，此字段表示从哪里加载个人信息
	// 角色类型 （ 0：部门同事 ， 1：本公司通过账号认证同事， 7 多个身份同事）
	public int fromType;
	// 角色类型 （0：普通员工 ，1管理员 ， 2创建者）;

	public int type;
}
