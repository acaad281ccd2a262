/*
 * Department id and name pair. @SerializedName maps the JSON keys "id" and "name" onto these
 * fields when Gson reads a check-in group's "depts" list.
 */
package com.galvonex.checkin.domain;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class SignDepartmentInfo implements IProguardKeeper, Serializable {

    @SerializedName("id")
    public String departmentId;

    @SerializedName("name")
    public String departmentName;

    public SignDepartmentInfo(String mDepartmentId, String mDepartmentName){
        this.departmentId = mDepartmentId;
        this.departmentName = mDepartmentName;
    }
}
