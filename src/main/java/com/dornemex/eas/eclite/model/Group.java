/*
 * Models one chat group or conversation used for listing and forwarding: identity, type, display
 * data, unread counts, last message, members and managers. Most permission and state flags are
 * packed as single bits of the int status, which the is* getters read by shift-and-mask. The
 * setTop methods flip bit 2 and, for the three invented groups only, also update stickFlag.
 * notifyType carries a mention bit and an announcement bit. Manager checks parse managerIds either
 * as a plain string or as a JSON array, caching the parsed array in managerList on first use.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import com.melvenix.android.util.StringUtils2;
import com.galvonex.config.AppConstants;
import com.galvonex.im.forward.ForwardTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Group implements ForwardTarget, Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * groupType codes. isPublicAccount treats the range 3 through 8 as public-account types, so a
     * code added inside that range changes its result.
     */
    public final static int SINGLE_GROUP = 1;
    public final static int MULTI_GROUP = 2;
    public final static int PUBLIC_GROUP = 3;//公共号分组
    public final static int PUBLIC_MULTI_GROUP = 4;//公共号多人分组
    public final static int FILE_GROUP = 5;//文件分组
    public final static int MESSAGE_NOTICE_GROUP = 6;//消息提醒
    public final static int NO_INTERACTION_GROUP = 7;//单向群
    public final static int TODO_MSG_GROUP_TYPE = 8;//待办消息
    public final static int FORCE_PUB = 9;//强制关注公共账号群
    /**
     * isRelationGroup tests only this code, not RELATION_GROUP_TYPE.
     */
    public final static int RELATION_COMPANY_TYPE = 100;
    public final static int RELATION_GROUP_TYPE = 101;
    public final static String RELATION_GROUP_ID = "Relation_Group";


    public final static String PERSON_ID_MSG_TODO = "XT-10001";// 待办消息ID
    /**
     * isInventGroup recognizes exactly these three ids, and only those groups get stickFlag
     * changed by setTop.
     */
    public static final String INVENTED_GROUP_ID = "Android_PublicAccount";
    public static final String INVENTED_DO_NOT_DISTURB_GROUP_ID = "Android_DoNotDisturb"; // 免打扰类
    public static final String INVENTED_EXTERNAL_GROUP_ID = "Android_ExternalGroups"; // 外部群

    // 网络分组
    public static final String GROUP_CLASS_ENTIRE = "entire";
    // 部门分组
    public static final String GROUP_CLASS_DEPT = "dept";
    // 联企空间
    public static final String GROUP_CLASS_LINKSPACE = "space";
    /**
     * 商业智能分组
     */
    public static final String GROUP_CLASS_BUSINESS = "business";
    /**
     * 客户分组
     */
    public static final String GROUP_CLASS_CONSUMER = "customer";
    /**
     * 销售分组
     */
    public static final String GROUP_CLASS_SALE_KEY = "sale";

    //管理员最大个数
    public final static int MAX_MANAGER_COUNT = 5;

    /**
     * Stick levels. setStickFlag only ever assigns STICK_LEVEL_SECOND or 0.
     */
    public static final int STICK_LEVEL_FIRST = 10;
    public static final int STICK_LEVEL_SECOND = 5;
    public static final int STICK_LEVEL_FINALLY = 1;

    public static class GroupParam implements Serializable {
        public String groupClass;
        public String spaceId;
    }

    public String channelId;

    public String groupId;
    public String groupName;
    public String groupClass;
    public String classifyId;
    public String headerUrl;
    public String publicId;
    public String personName;
    public int stickFlag = 0;//置顶的级别

    public int groupType;

    public String updateFlag = null;
    /**
     * 视频通话，开始时间
     */
    public long mCallStartTime;
    /**
     * 视频通话，组织者
     */
    public String mCallOrganizer;
    /**
     * 视频通话状态
     */
    public int mCallStatus = 0;

    public String photoId;

    public String photoUrl;

    public int fold = 0;
    public int manager = 0;
    /**
     * The default 3 sets bits 0 and 1, so a new Group is enabled and push-enabled, with every
     * other status flag clear.
     */
    public int status = 3;
    public boolean isSubscribeGroup = false;
    public int unreadCount_ = 0;
    public int preFetchStatus;
    public String draftMsg;
    public String lastDraftTime;
    public String menuStr;
    public String managerIds;
    /**
     * Filled lazily by isManager when managerIds is a JSON array. Once filled, later calls read
     * this list instead of managerIds.
     */
    public ArrayList<String> managerList;


    public List<XtMenu> menu = new ArrayList<XtMenu>();

    public List<PersonDetail> paticipant = new LinkedList<PersonDetail>();
    public List<String> paticipantIds = new LinkedList<>();
    public String participantsMD5;

    public int unreadCount;
    public int unreadVdCount;
    public int mentionUnreadCount;
    public int lastUnReadCount = 0;//之前未读数

    public String lastMsgId;
    public String lastMsgContent;
    public String lastMsgSendTime;
    /**
     * transient, so it is not serialized and is null after deserialization.
     */
    public transient RecMessageItem lastMsg;
    public String lastMsgUserName;

    public String lastUpdateTime;
    public String appUpdateTime;
    public String extendUpdateTime;

    public int inputType = 0;
    public int delFlag = 0;

    public int lastMsgType;
    public String notifyDesc;
    public int notifyType;

    public String tag;
    public String subTag;
    public String params;
    public GroupParam param;
    public boolean isFake;

    @Override
    public String toString() {
        return "groupId:" + groupId + " groupName:" + groupName + " unreadCount:" + unreadCount;
    }

    public boolean isHasAnnouncement(){
        // Bit 1 of notifyType. For example, notifyType 3 reports both an announcement and a
        // mention, while 2 reports an announcement only.
        return ((notifyType >> 1) & 1) == 1;
    }

    public boolean isHasMention(){
        // Bit 0 of notifyType marks a mention.
        return (notifyType & 1) == 1;
    }

    public static boolean isHasAnnouncement(int notityType){
        return ((notityType >> 1) & 1) == 1;
    }

    public boolean isCollected() {
        // Bit 3 of status.
        return ((status >> 3) & 1) == 1;
    }

    public boolean isTop() {
        return ((status >> 2) & 1) == 1;
    }

    public  boolean isUnableChatBottom() {
        // True when the group is disabled (bit 0 clear) or its type is to-do, file or one-way.
        return !(isEnable()) || groupType == TODO_MSG_GROUP_TYPE || groupType == FILE_GROUP || groupType == NO_INTERACTION_GROUP;
    }

    /**
     * Flips bit 2. For example, status 3 becomes 7 and 7 becomes 3. Adding or subtracting 4 only
     * after testing the bit keeps the change from carrying into neighbouring bits.
     */
    public void setTop() {
        // 0未置顶，1置顶
        if (((status >> 2) & 1) == 1) {
            status -= 4;
            setStickFlag(false);
        } else {
            status += 4;
            setStickFlag(true);
        }
    }

    /**
     * Unlike the toggle, this changes nothing, including stickFlag, when bit 2 already matches
     * isTop.
     */
    public void setTop(boolean isTop) {
        if (isTop && ((status >> 2) & 1) == 0) {
            status += 4;
            setStickFlag(true);
        } else if (!isTop && ((status >> 2) & 1) == 1) {
            status -= 4;
            setStickFlag(false);
        }
    }

    public boolean isChatNormal() {
        return (groupType == SINGLE_GROUP || groupType == MULTI_GROUP);
    }

    public boolean isSingleChat() {
        return (groupType == SINGLE_GROUP);
    }

    public boolean isRelationGroup() {
        return groupType == RELATION_COMPANY_TYPE;
    }

    public boolean isGroupBanned() {
        return ((status >> 7) & 1) == 1;
    }

    public boolean isEnable() {
        return (status & 1) == 1;
    }

    public boolean isEnablePush() {
        return ((status >> 1) & 1) == 1;
    }

    public boolean isSafeMode() {
        return ((status >> 5) & 1) == 1;
    }

    public boolean isPublicAccount() {
        return isPublicAccount(groupType);
    }

    //外部群
    public boolean isExtGroup() {
        // && binds tighter than ||, so either bit 4 of status or a non-empty groupId ending in the
        // external suffix makes this true.
        return ((status >> 4) & 1) == 1 || !TextUtils.isEmpty(groupId) && groupId.endsWith(AppConstants.EXT_GROUP_SUFFIX);
    }

    //是否可以编辑群上名称
    public boolean isCanEditGroupName() {
        // Only multi-person groups qualify, and then only when bit 9 is clear or
        // isGroupManagerIsMe returns true.
        return (groupType == MULTI_GROUP && (!isOnlyManagerCanEditGroupName() || isGroupManagerIsMe()));
    }

    public boolean isOnlyManagerCanAtAll() {
        // The sense is inverted: a clear bit 11 returns true, so the default status 3 reports that
        // only managers can mention everyone.
        return ((status >> 11) & 1) == 0;
    }

    public boolean isExitGroupNotice() {
        return ((status >> 10) & 1) == 1;
    }

    public boolean isOnylManagerCanAddMember() {
        return ((status >> 6) & 1) == 1;
    }

    //status第8位为1表示禁止添加外部人员
    public boolean isCanAddExt() {
        // Bit 8 set forbids adding external members, so this returns false.
        return (((status >> 8) & 1) != 1);
    }

    //新人是否可见历史记录
    public boolean isNewMemberCanViewHistory() {
        // Bit 13 of status.
        return ((status >> 13) & 1) == 1;
    }

    //是否开启加人审批
    public boolean isAddMemberNeedsManagerApprove() {
        // Bit 12 of status.
        return ((status >> 12) & 1) == 1;
    }

    public boolean isOnlyManagerCanAddMember() {
        // Same bit 6 test as isOnylManagerCanAddMember.
        return ((status >> 6) & 1) == 1;
    }

    public boolean isOnlyManagerCanEditGroupName() {
        // Bit 9 of status, which isCanEditGroupName consults.
        return ((status >> 9) & 1) == 1;
    }

    private void setStickFlag(boolean isTop) {
        if (isInventGroup()) {
            // Groups other than the invented ones keep their stickFlag unchanged.
            stickFlag = isTop ? STICK_LEVEL_SECOND : 0;
        }
    }

    public boolean isBusinessGroup() {
        return false;
    }

    public boolean isDepartGroup() {
        return TextUtils.equals(GROUP_CLASS_DEPT, groupClass);
    }

    public boolean isLinkSpaceGroup() {
        return TextUtils.equals(GROUP_CLASS_LINKSPACE, groupClass);
    }

    public boolean isNetworkGroup() {
        return TextUtils.equals(GROUP_CLASS_ENTIRE, groupClass);
    }

    public boolean isSaleGroup() {
        return GROUP_CLASS_SALE_KEY.equalsIgnoreCase(groupClass);
    }

    public boolean isGroupClassEmpty() {
        return TextUtils.isEmpty(groupClass);
    }

    public boolean isStickFirst() {
        // Requires a non-null groupId as well as the to-do type.
        return !(groupId == null) && groupType == TODO_MSG_GROUP_TYPE;
    }

    public boolean isStickSecond() {
        return isInventGroup();
    }

    public boolean isStickFinally() {
        return false;
    }

    public static boolean isPublicAccount(int groupType) {
        // Inclusive range 3 to 8: public, public multi, file, message notice, one-way and to-do.
        return groupType >= PUBLIC_GROUP && groupType <= TODO_MSG_GROUP_TYPE;
    }

    public static boolean isFromCLoundGroup(String groupId) {
        if (StringUtils2.isEmpty(groupId)) {
            return false;
        }
        // Both tests must pass. "XT-10000" itself satisfies both the prefix and the suffix.
        return groupId.startsWith("XT-") && groupId.endsWith("XT-10000");
    }

    public boolean isInventGroup() {
        return (INVENTED_GROUP_ID.equals(groupId)
                || INVENTED_DO_NOT_DISTURB_GROUP_ID.equals(groupId)
                || INVENTED_EXTERNAL_GROUP_ID.equals(groupId));
    }

    @Override
    public boolean isFake() {
        return false;
    }

    @Override
    public String getTargetId() {
        return groupId;
    }

    @Override
    public String getPhotoUrl() {
        return headerUrl;
    }

    public boolean isGroupManagerIsMe() {
        if (!StringUtils2.isEmpty(managerIds)) {
            // For external groups the check uses getExtId() from Me.get(); otherwise it uses the
            // id field of Me.get().
            if (isExtGroup()) {
                if (isManager(Me.get().getExtId())) {
                    return true;
                }
            } else if (isManager(Me.get().id)) {
                return true;
            }
        }
        return false;
    }

    public boolean isManager(String personId) {
        if (StringUtils2.isEmpty(personId) || StringUtils2.isEmpty(managerIds)) {
            return false;
        }

        // Without "[" this is a substring test, not an exact match, so managerIds "ab,cd" also
        // returns true for personId "b".
        if (managerIds.indexOf("[") < 0) {
            if (managerIds.contains(personId)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (managerList == null) {
                // If the string cannot be parsed, the exception is printed and managerList stays
                // null. The parse is then retried on the next call, and this call returns false.
                try {
                    JSONArray mJson = new JSONArray(managerIds);
                    managerList = new ArrayList<>();
                    for (int i = 0; i < mJson.length(); i++) {
                        // toString() turns numeric array elements into their string form, so ids
                        // compare as strings.
                        managerList.add(mJson.get(i).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (managerList != null) {
                if (managerList.contains(personId)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * 获取群的管理员信息
     *
     * @return
     */
    public ArrayList<String> getGroupManagerIds(String managerIds) {
        // Works on the argument, not the field, and caches nothing. A string without "[" becomes a
        // one-element list, and a parse failure leaves whatever was collected, possibly an empty
        // list.
        if (StringUtils2.isEmpty(managerIds)) {
            return null;
        }

        ArrayList<String> ids = new ArrayList<>();
        if (managerIds.indexOf("[") < 0) {
            ids.add(managerIds);
        } else {
            try {
                JSONArray mJson = new JSONArray(managerIds);
                for (int i = 0; i < mJson.length(); i++) {
                    ids.add(mJson.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ids;
    }

    @Override
    public Object clone() {
        Object copy = null;
        try {
            // super.clone() is a shallow copy, so the clone shares the same lists (menu,
            // paticipant, paticipantIds, managerList) and param with the original.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }
}
