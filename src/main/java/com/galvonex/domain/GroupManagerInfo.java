/*
 * Holds manager ids for either a group or a company, and getManagerId chooses between them by
 * whether groupId is empty. The fields have no setters in this class.
 */
package com.galvonex.domain;

import android.text.TextUtils;

import java.util.List;

public class GroupManagerInfo {
    private String groupId;//说明："为空则是公司管理，不为空则是群管理”
    private String orgId;
    private String orgName;
    private List<String> groupManagers;
    private List<String> orgManagers;

    public String getGroupId() {
        return groupId;
    }

    public List<String> getGroupManagers() {
        return groupManagers;
    }

    /**
     * 说明："为空则是公司管理，不为空则是群管理”
     */
    public List<String> getManagerId() {
        if (TextUtils.isEmpty(groupId)) {
            return orgManagers;
        }
        return groupManagers;
    }

    public String getOrgId() {
        return orgId;
    }

    public List<String> getOrgManagers() {
        return orgManagers;
    }

    public String getOrgName() {
        // Turns a null orgName into "", so this getter never returns null.
        return TextUtils.isEmpty(orgName) ? "" : orgName;
    }
}
