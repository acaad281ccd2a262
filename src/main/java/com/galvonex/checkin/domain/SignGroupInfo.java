/*
 * Check-in group read by Gson. The keys "id", "attendanceSetGroupName", "attendanceSets" and
 * "depts" fill the group id, its name, its point list and its department list. The list getters
 * replace a null list with an empty one on first access, so callers can iterate without null
 * checks.
 */
package com.galvonex.checkin.domain;

import com.google.gson.annotations.SerializedName;
import com.melvenix.android.ui.model.FileDataEntry;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignGroupInfo extends FileDataEntry implements IProguardKeeper, Serializable {
    @SerializedName("id")
    private String groupId;//签到点考勤组ID

    @SerializedName("attendanceSetGroupName")
    private String groupName;//签到组名称

    private boolean isShift;//班次

    @SerializedName("attendanceSets")
    private List<SignPointInfo> pointInofs = new ArrayList<>();//签到点列表

    @SerializedName("depts")
    private List<SignDepartmentInfo> departmentInfos = new ArrayList<>();

    /**
     * Has no serialized-name mapping and no empty-list fallback, so getUsers can return null until
     * setUsers is called.
     */
    private List<CheckinGroupUser> users;

    public String getGroupId() {
        return groupId;
    }

    @Override
    public int getItemType() {
        // Every group reports the fixed item type 5, whatever its content.
        return 5;
    }

    public List<SignDepartmentInfo> getSignDeptList() {
        // Gson sets the list to null when the payload holds an explicit null, so a fresh empty
        // list is stored and returned in that case.
        if (departmentInfos == null) {
            departmentInfos = new ArrayList<>();
        }

        return departmentInfos;
    }

    public String getSignGroupName() {
        return groupName;
    }

    public List<SignPointInfo> getSignPointList() {
        if (pointInofs == null) {
            pointInofs = new ArrayList<>();
        }

        return pointInofs;
    }

    public List<CheckinGroupUser> getUsers() {
        return users;
    }

    public boolean isShift() {
        return isShift;
    }

    public void setSignGroupName(String mSignGroupName) {
        this.groupName = mSignGroupName;
    }

    public void setUsers(List<CheckinGroupUser> users) {
        this.users = users;
    }
}
