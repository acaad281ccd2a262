/*
 * Response holder for a group's apps. appList is one string rather than a parsed list, so callers
 * decode it themselves.
 */
package com.galvonex.domain;

/**
 * 群应用-获取接口返回参数类
 */
public class GroupAppList {
    /**
     * 群应用列表，其中的应用按appIndex排序
     */
    public String appList;
    /**
     * 群id
     */
    public String groupId;

    public String getAppList() {
        return appList;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setAppList(String appList) {
        this.appList = appList;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
