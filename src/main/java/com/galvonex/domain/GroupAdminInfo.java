/*
 * Holds a group id, which defaults to an empty string rather than null, and an admin id list that
 * stays null until set.
 */
package com.galvonex.domain;

import java.util.List;

public class GroupAdminInfo {
    private String groupId = "";        //群ID
    private List<String> adminIds;    //群管理员ID

    public List<String> getAdminIds() {
        return adminIds;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setAdminIds(List<String> adminIds) {
        this.adminIds = adminIds;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
