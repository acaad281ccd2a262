/*
 * Summary of check-in activity: a count, total outer and inner work durations, a list of points
 * and a list of sign records. Each field has a plain getter and setter with no validation or
 * copying.
 */
package com.galvonex.checkin.data;

import java.util.List;

public class CkDataBean {

    private int count;
    //户外签到总时间
    private long outerWorkLong;
    /**
     * Null until setPoints is called; no default list is created.
     */
    private List<PointBean> points;


    public int getCount() {
        return count;
    }

    //户外签到总时长
    public long getOuterWorkLong() {
        return outerWorkLong;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this bean.
     */
    public List<PointBean> getPoints() {
        return points;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOuterWorkLong(long outerWorkLong) {
        this.outerWorkLong = outerWorkLong;
    }

    public void setPoints(List<PointBean> points) {
        this.points = points;
    }

    /**
     * Declared after the methods but set and read like the other fields.
     */
    private List<DAttendNetBean> signs;
    //内勤签到总工作时长
    private long innerWorkLong;

    public List<DAttendNetBean> getSigns() {
        return signs;
    }

    //内勤签到总时长
    public long getInnerWorkLong() {
        return innerWorkLong;
    }

    public void setSigns(List<DAttendNetBean> signs) {
        this.signs = signs;
    }

    public void setInnerWorkLong(long innerWorkLong) {
        this.innerWorkLong = innerWorkLong;
    }
}
