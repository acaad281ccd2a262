/*
 * Plain holder for one role binding: role id and name, app id, belonging role type and a sort
 * number, with no parsing or checks.
 */
package com.galvonex.contact.domain;

public class RoleBinding {
	private String roleId;
	private String roleName;
	private String appId;
	private String belongRoleType;
	/**
	 * Defaults to 0 when never set.
	 */
	private int roleSort;

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleSort() {
		return roleSort;
	}

	public String getAppId() {
		return appId;
	}

	public String getBelongRoleType() {
		return belongRoleType;
	}

	public void setRoleSort(int roleSort) {
		this.roleSort = roleSort;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setBelongRoleType(String belongRoleType) {
		this.belongRoleType = belongRoleType;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
}
