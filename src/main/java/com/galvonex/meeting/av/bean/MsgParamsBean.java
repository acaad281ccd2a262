/*
 * Carries one chat message that is sent to the room group as JSON text: its kind, the sender's
 * account and name, and the text itself.
 */
package com.galvonex.meeting.av.bean;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

public class MsgParamsBean implements IProguardKeeper{
    /**
     * Values for type; RoomMsgSender only ever uses TEXT_MSG_TYPE and ZAN_TIP_MSG_TYPE.
     */
    public static final int TEXT_MSG_TYPE=0;
    public static final int USR_TIP_MSG_TYPE=1;
    public static final int SYS_TIP_MSG_TYPE=2;
    public static final int ZAN_TIP_MSG_TYPE=3;
    @SerializedName("type")
    private int type;
    @SerializedName("sendAccount")
    private String sendAccount;
    @SerializedName("sendName")
    private String sendName;
    @SerializedName("msg")
    private String msg;

    /**
     * Leaves type at 0, which equals TEXT_MSG_TYPE, and all three strings null.
     */
    public MsgParamsBean() {
    }

    public MsgParamsBean(int type, String sendAccount, String sendName, String msg) {
        this.type = type;
        this.sendAccount = sendAccount;
        this.sendName = sendName;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSendAccount() {
        return sendAccount;
    }

    public int getType() {
        return type;
    }
}
