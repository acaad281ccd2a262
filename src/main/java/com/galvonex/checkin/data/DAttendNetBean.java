/*
 * Holds a check-in response as a Serializable bean: feature text, a time, record ids, the clock-in
 * type, the check-in point, a start/end time pair, two work-duration numbers, photo ids, and
 * nested tips and medal data. It has only getters and setters and no checks, so absent values stay
 * null, 0 or 0L. Many field names match DASignFinalData. The two nested types shown here also
 * implement Serializable.
 */
package com.galvonex.checkin.data;

import java.io.Serializable;

public class DAttendNetBean implements Serializable {//签到请求返回的数据
    private String feature;
    private String featureDetail;
    /**
     * A long; no unit is fixed in this class. It stays 0 when unset.
     */
    private long time;
    private String recordId;
    /**
     * Same name as the field in DASignFinalData. Kept separate from recordId.
     */
    private String removeRecordId;
    /**
     * An int that defaults to 0 when unset. No values are defined in this class.
     */
    private int clockInType;

    private String pointId;
    private String pointType;
    private int pointIndex;
    private String pointName;//打卡点名字

    private String startTime;
    private String endTime;
    /**
     * Both durations are longs that default to 0 when absent, so 0 cannot be told apart from a
     * missing value.
     */
    private long outerWorkLong;
    private long innerWorkLong;

    private String photoIds;
    /**
     * Null when unset. DAttendTipsBean.isValid checks whether its content is complete.
     */
    private DAttendTipsBean attendanceTips;
    /**
     * Null when the response carries no medal.
     */
    private MedalBean medal;

    public DAttendTipsBean getAttendanceTips() {
        return attendanceTips;
    }

    public int getClockInType() {
        return clockInType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFeature() {
        return feature;
    }

    public String getFeatureDetail() {
        return featureDetail;
    }

    public long getInnerWorkLong() {
        return innerWorkLong;
    }

    public MedalBean getMedal() {
        return medal;
    }

    public long getOuterWorkLong() {
        return outerWorkLong;
    }

    public String getPhotoIds() {
        return photoIds;
    }

    public String getPointId() {
        return pointId;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public String getPointName() {
        return pointName;
    }

    public String getPointType() {
        return pointType;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRemoveRecordId() {
        return removeRecordId;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getTime() {
        return time;
    }

    public void setAttendanceTips(DAttendTipsBean attendanceTips) {
        this.attendanceTips = attendanceTips;
    }

    public void setClockInType(int clockInType) {
        this.clockInType = clockInType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFeatureDetail(String featureDetail) {
        this.featureDetail = featureDetail;
    }

    public void setInnerWorkLong(long innerWorkLong) {
        this.innerWorkLong = innerWorkLong;
    }

    public void setMedal(MedalBean medal) {
        this.medal = medal;
    }

    public void setOuterWorkLong(long outerWorkLong) {
        this.outerWorkLong = outerWorkLong;
    }

    public void setPhotoIds(String photoIds) {
        this.photoIds = photoIds;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRemoveRecordId(String removeRecordId) {
        this.removeRecordId = removeRecordId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
