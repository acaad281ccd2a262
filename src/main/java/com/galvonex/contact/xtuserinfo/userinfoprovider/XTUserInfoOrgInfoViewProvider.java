package com.galvonex.contact.xtuserinfo.userinfoprovider;

/**
 * Rows of the organisation part of a person's profile.
 */
public class XTUserInfoOrgInfoViewProvider {

    public enum OrgItemType {
        Department, JobTitle, RoleInfo
    }
}
