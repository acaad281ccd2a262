/*
 * Represents a single chat message and offers three ways to build or copy it. parse fills the core
 * fields from a JSONObject, the Parcel constructor and writeToParcel carry the full field set
 * between Android components, and clone makes a field-by-field copy. Fields that parse does not
 * read, such as groupId, localPath, filePath and traceless, keep their defaults there:
 * notifyStatus 1, important false, and null or 0 for the rest. The Parcel pair must stay in
 * lock-step, with each field at the same position and type on both sides, and booleans travel as
 * ints.
 */
package com.galvonex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.galvonex.imsdk.util.JsonUtils;

/**
 * 此对象记录一条消息的具体内容信息
 * <p>
 * 对于到端的扩展，提供扩展字段：param
 */
public class YunMessage implements Parcelable, Serializable, Cloneable {

    public String msgId; //消息唯一id
    public String clientMsgId; //本地消息唯一id
    public String fromUserId; //user_id 消息来源用户id
    public String nickname; //发送者昵称
    public String sendTime; //消息发送时间戳
    public String content; //消息内容(消息体)
    public int msgLen; //消息长度
    public int msgType; //消息类型
    public int status;  //消息状态
    public int direction;  //消息发送端
    public String sourceMsgId; //引用消息msgId
    public String fromClientId; //消息来源三方clientId
    public String param;    //扩展字段
    /**
     * Starts at 1, so a message built by parse or the no-argument constructor has notifyStatus 1
     * unless something sets it.
     */
    public int notifyStatus = 1;  // 通知
    public String notifyDesc;
    public int notifyType;
    public boolean important = false;
    public String groupId;
    public String localPath;
    public List<String> filePath;
    public boolean traceless;  // 是否是阅后即焚
    public String userId;
    public String publicId;

    /**
     * Private, so instances are only rebuilt from a Parcel through CREATOR. The reads follow the
     * exact order of writeToParcel.
     */
    private YunMessage(Parcel in) {
        content = in.readString();
        direction = in.readInt();
        fromClientId = in.readString();
        fromUserId = in.readString();
        msgId = in.readString();
        msgLen = in.readInt();
        msgType = in.readInt();
        nickname = in.readString();
        param = in.readString();
        sendTime = in.readString();
        sourceMsgId = in.readString();
        status = in.readInt();
        clientMsgId = in.readString();
        notifyDesc = in.readString();
        notifyType = in.readInt();
        notifyStatus = in.readInt();
        // 0 means false and any other value means true, which matches the 1/0 that writeToParcel
        // writes.
        important = in.readInt() == 0 ? false : true;
        groupId = in.readString();
        userId = in.readString();
        publicId = in.readString();
        localPath = in.readString();
        traceless = in.readInt() == 0 ? false : true;
        // filePath has no initializer, so it is created here; readStringList fills an existing
        // list and cannot take null.
        if (filePath == null) {
            filePath = new ArrayList<>();
        }
        in.readStringList(filePath);
    }

    public YunMessage() {
    }

    /**
     * Reads thirteen fields. Ten go through JsonUtils lookups and three through optString.
     * Whatever the JsonUtils lookups throw propagates to the caller through the declared
     * Exception.
     */
    public static YunMessage parse(JSONObject json) throws Exception {
        YunMessage msg = new YunMessage();
        msg.msgId = JsonUtils.getString(json,"msgId");
        msg.clientMsgId = JsonUtils.getString(json,"clientMsgId");
        msg.fromUserId = JsonUtils.getString(json,"fromUserId");
        msg.nickname = JsonUtils.getString(json,"nickname");
        msg.sendTime = JsonUtils.getString(json,"sendTime");
        msg.content = JsonUtils.getString(json,"content");
        msg.msgLen = JsonUtils.getInt(json,"msgLen");
        msg.msgType = JsonUtils.getInt(json,"msgType");
        msg.status = JsonUtils.getInt(json,"status");
        msg.direction = JsonUtils.getInt(json,"direction");
        // optString yields an empty string when the key is absent, so these three fields are never
        // null after parse.
        msg.sourceMsgId = json.optString("sourceMsgId");
        msg.fromClientId = json.optString("fromClientId");
        msg.param = json.optString("param");
        return msg;
    }

    @Override
    public Object clone() {
        YunMessage copy = null;
        try {
            copy = (YunMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return copy;
    }

    public static final Creator<YunMessage> CREATOR
            = new Creator<YunMessage>() {

        @Override
        public YunMessage createFromParcel(Parcel source) {
            return new YunMessage(source);
        }

        @Override
        public YunMessage[] newArray(int size) {
            return new YunMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(direction);
        dest.writeString(fromClientId);
        dest.writeString(fromUserId);
        dest.writeString(msgId);
        dest.writeInt(msgLen);
        dest.writeInt(msgType);
        dest.writeString(nickname);
        dest.writeString(param);
        dest.writeString(sendTime);
        dest.writeString(sourceMsgId);
        dest.writeInt(status);
        dest.writeString(clientMsgId);
        dest.writeString(notifyDesc);
        dest.writeInt(notifyType);
        dest.writeInt(notifyStatus);
        // Booleans are encoded as 1/0 for the constructor's zero check.
        dest.writeInt(important ? 1 : 0);
        dest.writeString(groupId);
        dest.writeString(userId);
        dest.writeString(publicId);
        dest.writeString(localPath);
        dest.writeInt(traceless ? 1 : 0);
        dest.writeStringList(filePath);
    }
}
