package com.galvonex.checkin.domain;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One attendance point being edited: place, fence radius (offset, metres) and the work-time windows.
 */
public class CheckPointInfo implements Serializable {
    public String id;
    public String positionName;
    public String positionNameRemark;
    public String address;
    public double lng;
    public double lat;
    public int offset;
    public String startWorkBegin;
    public String startWorkEnd;
    public String endWorkBegin;
    public String endWorkEnd;
    public int clockInSectionTimes;

    public CheckPointInfo() {
    }

    /** Reads findAttendSet4Edit.json's reply; the point sits under "data" when the reply wraps it. */
    public CheckPointInfo(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            json = data;
        }
        id = json.optString("attendanceSetId", json.optString("id"));
        positionName = json.optString("positionName");
        positionNameRemark = json.optString("positionNameRemark");
        address = json.optString("address");
        lng = json.optDouble("lng", 0);
        lat = json.optDouble("lat", 0);
        offset = json.optInt("offset");
        startWorkBegin = json.optString("startWorkBegin");
        startWorkEnd = json.optString("startWorkEnd");
        endWorkBegin = json.optString("endWorkBegin");
        endWorkEnd = json.optString("endWorkEnd");
        clockInSectionTimes = json.optInt("clockInSectionTimes");
    }
}
