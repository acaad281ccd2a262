/*
 * Carries a clock-in alert: a list of text lines, a clock-in time, tips text and its author, all
 * Serializable. isValid tells callers whether the fields it needs to display are all present.
 */
package com.galvonex.checkin.data;

import java.io.Serializable;
import java.util.List;

public class DAlertBean implements Serializable {
    private List<String> ceilText;
    private String clockInTime;
    private String tipsAuthor;
    private String tipsText;

    public List<String> getCeilText() {
        return ceilText;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public String getTipsAuthor() {
        return tipsAuthor;
    }

    public String getTipsText() {
        return tipsText;
    }

    /**
     * Needs clockInTime, at least one ceilText entry, and tipsText. tipsAuthor is not checked, so
     * a null author still passes, and so do empty strings.
     */
    public boolean isValid() {
        return clockInTime != null && ceilText != null && ceilText.size() > 0
                && tipsText != null;
    }

    public void setCeilText(List<String> ceilText) {
        this.ceilText = ceilText;
    }

    public void setClockInTime(String clockInTime) {
        this.clockInTime = clockInTime;
    }

    public void setTipsAuthor(String tipsAuthor) {
        this.tipsAuthor = tipsAuthor;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }
}
