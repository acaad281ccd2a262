/*
 * Check-in point as Gson reads it from a group's "attendanceSets" list. The keys
 * "attendanceSetId", "alias", "positionName" and "address" fill the annotated fields, while lng,
 * lat and offset are read under their own names. The constructor takes longitude before latitude,
 * so argument order matters.
 */
package com.galvonex.checkin.domain;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class SignPointInfo implements IProguardKeeper, Serializable {
    @SerializedName("attendanceSetId")
    public String pointId;//点id

    @SerializedName("alias")
    public String alias;//点别名

    @SerializedName("positionName")
    public String pointName;//签到点名

    @SerializedName("address")
    public String pointAddress;//签到点地点

    public double lng;//签到点坐标

    public int offset;//偏移量

    public double lat;

    public SignPointInfo(String mPointId, String mAlias, String mPointName, String mPointAddress, double mLng, double mLat, int offset) {
        this.pointId = mPointId;
        this.alias = mAlias;
        this.pointName = mPointName;
        this.pointAddress = mPointAddress;
        this.lng = mLng;
        this.lat = mLat;
        this.offset = offset;
    }

}
