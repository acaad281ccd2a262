package com.galvonex.contact.xtuserinfo.model;

/**
 * Mutable invitation data holding a message, the sending and receiving user ids, and an integer
 * gender that stays 0 until setGender is called. No setter checks or changes its argument.
 */
public class InviteModel {

    private String msg;
    private int gender = 0;;
    private String fromUserId;
    private String toUserId;

    public int getGender() {
        return gender;
    }

    public String getMsg() {
        return msg;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
