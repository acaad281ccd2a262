/*
 * Push time window made of an enable flag, start and end times and a time zone. All values are
 * kept as given, with no parsing or checks.
 */
package com.galvonex.domain;

/**
 * 推送时间信息
 */
public class TimeSlotInfo {
    /**
     * 是否开启推送
     */
    private int enable;
    /**
     * 开始时间
     */
    private String from;
    /**
     * 结束时间
     */
    private String to;
    /**
     * 时区
     */
    private String timezone;

    /**
     * Leaves enable at 0 and every string null, for callers that fill fields later through
     * setters.
     */
    public TimeSlotInfo() {

    }

    /**
     * Stores the values unchanged; from and to are strings, so their format is whatever the caller
     * passes.
     */
    public TimeSlotInfo(int enable, String from, String to, String timezone) {
        this.enable = enable;
        this.from = from;
        this.to = to;
        this.timezone = timezone;
    }

    public int getEnable() {
        return enable;
    }

    public String getFrom() {
        return from;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTo() {
        return to;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
