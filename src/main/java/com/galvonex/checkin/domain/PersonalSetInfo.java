package com.galvonex.checkin.domain;

import java.io.Serializable;

/**
 * The user's "intelligent check-in" setting as the server reports it: status 0 is on, anything else
 * off; msg is a reason to show.
 */
public class PersonalSetInfo implements Serializable {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
