/*
 * Record of one app attached to a group, with name, URL, icon, type codes and timestamps read and
 * written through accessors. Two instances are equal when their groupAppFID values match;
 * TextUtils.equals makes two null ids count as equal too. Most int flags are returned raw, but
 * isEnableDel is turned into a boolean on read.
 */
package com.galvonex.domain;

import android.text.TextUtils;

public class GroupAppInfo {
    /**
     * 应用名称
     */
    private String appName;
    /**
     * 应用端类型,0: 公用应用端,1:pc端独有
     */
    private int appType;
    /**
     * 应用Url
     */
    private String appUrl;
    private int groupRange;
    /**
     * 群应用fid
     */
    private String groupAppFID;
    /**
     * 群类型,1轻应用,2认证,3:普通
     */
    private int groupType;
    /**
     * 应用远程图标链接
     */
    private String iconUrl;
    private String updateTimeStamp;
    /**
     * Stored as an int and read back as a boolean by getIsEnableDel.
     */
    private int isEnableDel;
    private int isGlobal;
    /**
     * 小红点时间戳
     */
    private String redTimeStamp;

    /**
     * Starts at 0 and changes only through setIsNew.
     */
    private int isNew = 0;

    /**
     * Compares only groupAppFID and ignores every other field, so two entries with different names
     * but the same id are equal. An argument of any other type falls through to Object's identity
     * check and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GroupAppInfo) {
            GroupAppInfo other = (GroupAppInfo) obj;
            return TextUtils.equals(other.getGroupAppFID(), this.groupAppFID);
        }
        return super.equals(obj);
    }

    public String getAppName() {
        return appName;
    }

    public int getAppType() {
        return appType;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getGroupAppFID() {
        return groupAppFID;
    }

    public int getGroupRange() {
        return groupRange;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns true only for the stored value 1; 0, 2 or -1 all give false.
     */
    public boolean getIsEnableDel() {
        return isEnableDel == 1;
    }

    public int getIsGlobal() {
        return isGlobal;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getRedTimeStamp() {
        return redTimeStamp;
    }

    public String getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setGroupAppFID(String groupAppFID) {
        this.groupAppFID = groupAppFID;
    }

    public void setGroupRange(int groupRange) {
        this.groupRange = groupRange;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsEnableDel(int isEnableDel) {
        this.isEnableDel = isEnableDel;
    }

    public void setIsGlobal(int isGlobal) {
        this.isGlobal = isGlobal;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setRedTimeStamp(String redTimeStamp) {
        this.redTimeStamp = redTimeStamp;
    }

    public void setUpdateTimeStamp(String updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }
}
