package com.galvonex.checkin.data;

import java.io.Serializable;

/**
 * 签到接口返回的外层Bean: success, errorCode, error text and the sign data.
 */
public class DAttendNetWrapBean implements Serializable {
    private boolean success;
    private int errorCode;
    private String error;
    private DAttendNetBean data;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    public DAttendNetBean getData() {
        return data;
    }
}
