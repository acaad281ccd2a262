/*
 * Holds one group's display, membership, last-message, unread and call-state fields and moves them
 * between Android components through a Parcel. The Parcel constructor and writeToParcel must read
 * and write the same fields in the same order and with the same types, because a Parcel carries no
 * field names. CREATOR is what the platform calls to rebuild an instance. The nested lastMessage
 * travels as its own Parcelable, so its layout follows YunMessage's matching pair of methods.
 */
package com.galvonex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GroupInfo implements Parcelable {

    public String appUpdateTime;
    public String extendUpdateTime;
    public int fold;
    public String groupId; //群组id
    public String groupName; //群组名称
    public int groupType; //群组类型
    public String headerUrl; //群组头像地址
    public String ownerId; //群主id
    public YunMessage lastMessage;
    public String lastMsgId;
    public String lastMsgSendTime;
    public String managerIds; //管理员id列表
    /**
     * The Parcel constructor reads into this list in place, so it must be non-null before
     * readStringList runs.
     */
    public List<String> paticipantIds = new LinkedList<String>(); //联系人id列表
    public int status; //状态
    public int unreadCount;
    public String updateFlag;
    public int manager = 0;
    public String notifyDesc;
    public int notifyType;

    public int mCallStatus = 0; // 通话状态
    public long mCallStartTime; // 通话开始时间
    public String mCallOrganizer; // 通话的发起者

    public String channelId;
    public String groupClass;

    public String menuStr;
    public String params;

    public GroupInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read onto the wrong bytes.
     */
    public GroupInfo(Parcel in) {

        appUpdateTime = in.readString();
        extendUpdateTime = in.readString();
        fold = in.readInt();
        groupId = in.readString();
        groupName = in.readString();
        groupType = in.readInt();
        headerUrl = in.readString();
        ownerId = in.readString();
        // YunMessage's class loader is passed so the Parcel can find YunMessage's CREATOR when
        // unpacking the nested message. A null written on the other side comes back as null.
        lastMessage = in.readParcelable(YunMessage.class.getClassLoader());
        lastMsgId = in.readString();
        lastMsgSendTime = in.readString();
        managerIds = in.readString();
        if (paticipantIds == null) {
            paticipantIds = new ArrayList<>();
        }
        // readStringList fills the given list rather than returning a new one, so after this call
        // it holds exactly the ids that were written.
        in.readStringList(paticipantIds);
        status = in.readInt();
        unreadCount = in.readInt();
        updateFlag = in.readString();
        manager = in.readInt();
        notifyDesc = in.readString();
        notifyType = in.readInt();
        mCallStatus = in.readInt();
        mCallStartTime = in.readLong();
        mCallOrganizer = in.readString();
        channelId = in.readString();
        groupClass = in.readString();
        menuStr = in.readString();
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {

        @Override
        public GroupInfo createFromParcel(Parcel source) {
            return new GroupInfo(source);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }

    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appUpdateTime);
        dest.writeString(extendUpdateTime);
        dest.writeInt(fold);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeInt(groupType);
        dest.writeString(headerUrl);
        dest.writeString(ownerId);
        // The caller's flags are passed on, so the nested message is written under the same parcel
        // flags as this group.
        dest.writeParcelable(lastMessage, flags);
        dest.writeString(lastMsgId);
        dest.writeString(lastMsgSendTime);
        dest.writeString(managerIds);
        dest.writeStringList(paticipantIds);
        dest.writeInt(status);
        dest.writeInt(unreadCount);
        dest.writeString(updateFlag);
        dest.writeInt(manager);
        dest.writeString(notifyDesc);
        dest.writeInt(notifyType);
        dest.writeInt(mCallStatus);
        dest.writeLong(mCallStartTime);
        dest.writeString(mCallOrganizer);
        dest.writeString(channelId);
        dest.writeString(groupClass);
        dest.writeString(menuStr);
    }

}
