/*
 * Maps conversation rows from a database cursor into Group objects and builds the one-line preview
 * text shown for a conversation. fromCursor fills a Group column by column. getGroupContent and
 * getLastMsgContent then return the stored preview or, when it is empty, have wrapLastMsgContent
 * compose one from the last message. That message is loaded lazily through MsgCacheItem, and the
 * result is cached on the Group together with the sender name and message type. getSinglePerson
 * finds the other participant of a one-to-one conversation through the participant and person
 * caches. Several methods store what they load on the Group they are given, so later calls reuse
 * it.
 */
package com.dornemex.eas.eclite.model.mapper;

import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.galvonex.utils.TextFilterUtils;

public final class GroupMapper {

    /**
     * Filters the name through TextFilterUtils only for public accounts; other names pass through
     * unchanged. fromCursor calls this while only groupId and groupType are set on the Group, so
     * isPublicAccount sees just those two fields.
     */
    private static String filterSpecialName(String source, Group mine) {
        if (mine.isPublicAccount()) {
            return TextFilterUtils.filter(source);
        } else {
            return source;
        }
    }

    public static Group fromCursor(Cursor cursor) {
        Group mine = new Group();
        // Any exception from a read ends the copying at that column and is swallowed. The Group is
        // then returned with the remaining fields at their defaults, so callers always get a
        // non-null Group.
        try {
            mine.groupId = cursor.getString(cursor.getColumnIndex("groupId"));
            mine.groupType = cursor.getInt(cursor.getColumnIndex("groupType"));
            mine.groupName = filterSpecialName(cursor.getString(cursor.getColumnIndex("groupName")), mine);
            mine.status = cursor.getInt(cursor.getColumnIndex("status"));
            mine.unreadVdCount = cursor.getInt(cursor.getColumnIndex("unreadVdCount"));
            mine.unreadCount = cursor.getInt(cursor.getColumnIndex("unreadCount"));
            mine.lastMsgSendTime = cursor.getString(cursor.getColumnIndex("lastMsgSendTime"));
            mine.draftMsg = cursor.getString(cursor.getColumnIndex("draftContent"));
            mine.lastDraftTime = cursor.getString(cursor.getColumnIndex("lastChangedTime"));
            mine.notifyDesc = cursor.getString(cursor.getColumnIndex("notifyDesc"));
            mine.notifyType = cursor.getInt(cursor.getColumnIndex("notifyType"));
            mine.mentionUnreadCount = cursor.getInt(cursor.getColumnIndex("mentionUnreadCount"));
            mine.stickFlag = cursor.getInt(cursor.getColumnIndex("stickFlag"));
            // A conversation without a draft time takes the last message time. For example, an
            // empty lastChangedTime with a lastMsgSendTime of T gives a lastDraftTime of T.
            if (TextUtils.isEmpty(mine.lastDraftTime)) {
                mine.lastDraftTime = mine.lastMsgSendTime;
            }
            mine.lastMsgId = cursor.getString(cursor.getColumnIndex("lastMsgId"));
            mine.lastMsgContent = cursor.getString(cursor.getColumnIndex("lastMsgContent"));
            mine.tag = cursor.getString(cursor.getColumnIndex("tag"));
            mine.subTag = cursor.getString(cursor.getColumnIndex("subTag"));

            mine.fold = cursor.getInt(cursor.getColumnIndex("fold"));

            mine.manager = cursor.getInt(cursor.getColumnIndex("manager"));
            mine.headerUrl = cursor.getString(cursor.getColumnIndex("headerUrl"));
            mine.inputType = cursor.getInt(cursor.getColumnIndex("inputType"));
            mine.delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
            mine.mCallStatus = cursor.getInt(cursor.getColumnIndex("mCallStatus"));
            mine.mCallStartTime = cursor.getLong(cursor.getColumnIndex("mCallStartTime"));
            mine.mCallOrganizer = cursor.getString(cursor.getColumnIndex("mCallOrganizer"));
            mine.channelId = cursor.getString(cursor.getColumnIndex("channelId"));
            mine.managerIds = cursor.getString(cursor.getColumnIndex("managerIds"));
            mine.groupClass = cursor.getString(cursor.getColumnIndex("groupClass"));
            // Derived from managerIds, so this line must stay after the managerIds read.
            mine.managerList = mine.getGroupManagerIds(mine.managerIds);
            mine.appUpdateTime = cursor.getString(cursor.getColumnIndex("appUpdateTime"));
            mine.extendUpdateTime = cursor.getString(cursor.getColumnIndex("extendUpdateTime"));
            mine.lastMsgType = cursor.getInt(cursor.getColumnIndex("lastMsgType"));
            mine.lastUnReadCount = cursor.getInt(cursor.getColumnIndex("lastUnReadCount"));

            mine.classifyId = cursor.getString(cursor.getColumnIndex("classifyId"));

            mine.preFetchStatus = cursor.getInt(cursor.getColumnIndex("preFetchStatus"));
            mine.participantsMD5 = cursor.getString(cursor.getColumnIndex("participantsMD5"));
            mine.params = cursor.getString(cursor.getColumnIndex("param"));
            mine.updateFlag = cursor.getString(cursor.getColumnIndex("updateFlag"));
        } catch (Exception e) {
        }


        return mine;
    }

    /**
     * 返回 会话列表的消息内容
     *
     * @param needUsernameOrGroupName 是否需要显示昵称或者群名 单聊 不显示 群聊显示
     */
    public static String getGroupContent(Group group, boolean needUsernameOrGroupName) {
        // Relation conversations return the stored preview as is, even when it is null or empty;
        // every other type may have a preview built from the last message.
        if (group.groupType == Group.RELATION_COMPANY_TYPE || group.groupType == Group.RELATION_GROUP_TYPE) {
            return group.lastMsgContent;
        } else {
            return getLastMsgContent(group, needUsernameOrGroupName);
        }
    }

    /**
     * 返回 会话列表的消息内容
     *
     * @param needUsernameOrGroupName 是否需要显示昵称或者群名 单聊 不显示 群聊显示
     */
    public static String getLastMsgContent(Group group, boolean needUsernameOrGroupName) {
        // A null Group yields an empty string rather than null.
        if (group == null) {
            return "";
        }

        // Only an empty preview triggers composing; wrapLastMsgContent stores its result on the
        // Group, so later calls return that string directly.
        if (TextUtils.isEmpty(group.lastMsgContent))
            return wrapLastMsgContent(group, needUsernameOrGroupName);
        else
            return group.lastMsgContent;
    }

    /**
     * Fills lastMsgUserName from the last message, loading the message first if needed. Its
     * nickname wins; otherwise the person cache is queried by fromUserId. If neither gives a name,
     * the field keeps its old value.
     */
    private static void getLastMsgUserName(Group group) {

        if (group.lastMsg == null) {
            group.lastMsg = MsgCacheItem.loadMsg(group.groupId,
                    group.lastMsgId);
        }
        if (group.lastMsg != null) {
            PersonDetail p = null;
            if (!TextUtils.isEmpty(group.lastMsg.nickname)) {
                group.lastMsgUserName = group.lastMsg.nickname;
            } else if (group.lastMsg.fromUserId != null) {
                p = PersonCacheDao2.getInstance().getPersonByWbUserId(
                        group.lastMsg.fromUserId);
            }
            if (p != null) {
                group.lastMsgUserName = p.name;
            }
        }

    }

    /**
     * 返回列表里单聊用户的个人信息对象
     */
    public static PersonDetail getSinglePerson(Group group) {
        PersonDetail person = null;
        // Only one-to-one conversations resolve a person; other types return null. Participant ids
        // are loaded from GroupCacheDao on first use and kept on the Group.
        if (group.groupType == Group.SINGLE_GROUP) {
            if (null == group.paticipantIds || group.paticipantIds.isEmpty()) {
                group.paticipantIds = GroupCacheDao.loadParticipantIds(group.groupId);
            }

            if (null != group.paticipantIds && !group.paticipantIds.isEmpty()) {
                // Takes the first id that is not the current user and stops there, even when the
                // cache lookup for that id returns null.
                for (String wbUserId : group.paticipantIds) {
                    if (!Me.get().isCurrentMe(wbUserId)) {
                        person = PersonCacheDao2.getInstance().getPersonByWbUserId(wbUserId);
                        break;
                    }
                }
            }
        }

        return person;
    }

    /**
     * Composes the preview as an optional prefix plus a body chosen by message type, then stores
     * it in lastMsgContent. Example: a multi-member conversation whose last message has msgType 3,
     * a direction other than 1, nickname N and empty content, with voice transfer on and
     * recognized text R, gives N + ": " + VOICE_NORMAL_CONTENT + R.
     */
    private static String wrapLastMsgContent(Group group, boolean needUsernameOrGroupName) {
        if (group.lastMsg == null) {
            group.lastMsg = MsgCacheItem.loadMsg(group.groupId, group.lastMsgId);

        }
        // An already known sender name returns the current lastMsgContent without composing
        // anything.
        if (!TextUtils.isEmpty(group.lastMsgUserName)) {
            return group.lastMsgContent;
        }

        if (group.lastMsg != null) {
            // The message type on the Group is refreshed from the loaded message.
            group.lastMsgType = group.lastMsg.msgType;
            SpannableStringBuilder sb = new SpannableStringBuilder();

            // With the flag set, the prefix is the conversation name, and that name is also
            // recorded as lastMsgUserName.
            if (needUsernameOrGroupName) {
                sb.append(group.groupName + ": ");
                group.lastMsgUserName = group.groupName;
            } else if (group.groupType == Group.MULTI_GROUP) {
                // Types 0 and 9 get no sender prefix in multi-member conversations.
                if (group.lastMsg.msgType != 0
                        && group.lastMsg.msgType != 9) {
                    if (group.lastMsg.direction != 1) {
                        if (TextUtils.isEmpty(group.lastMsgUserName)) {
                            getLastMsgUserName(group);
                        }
                        // A blank name after the lookup leaves the body without a prefix.
                        if (!StringUtils2.isBlank(group.lastMsgUserName))
                            sb.append(group.lastMsgUserName + ": ");
                    } else {
                        // Direction 1 uses the ext_227 resource string both as the prefix and as
                        // lastMsgUserName.
                        sb.append(ContextUtils.getString2(R.string.ext_227) + ": ");
                        group.lastMsgUserName = ContextUtils
                                .getString2(R.string.ext_227);
                    }
                }
            }
            // Messages without content get a fixed placeholder for their type. Type 2 and any
            // unlisted type add nothing, so the preview is just the prefix.
            if (TextUtils.isEmpty(group.lastMsg.content)) {
                switch (group.lastMsg.msgType) {
                    case 8:
                    case 10: {

                        // Types 8 and 10 show the file text unless the message is an image; an
                        // image skips this break and falls into case 4.
                        if (!group.lastMsg.isImg()) {
                            sb.append(SendMessageItem.FILE_NORMAL_CONTENT);
                            break;
                        }
                    }
                    // image files fall through to the image text
                    case 4:
                        sb.append(SendMessageItem.IMAGE_NORMAL_CONTENT);
                        break;
                    case 15:
                        sb.append(SendMessageItem.FILE_SEC_NORMAL_CONTENT);
                        break;
                    case 3:
                        sb.append(SendMessageItem.VOICE_NORMAL_CONTENT);

                        if (group.lastMsg.msgType == 3 && TeamCache.isVoiceTransferEnabled()) {
                            VoiceMsgEntity voiceMsgEntity = new VoiceMsgEntity(group.lastMsg);
                            if (!TextUtils.isEmpty(voiceMsgEntity.recognizedText)) {
                                sb.append(voiceMsgEntity.recognizedText);
                            }
                        }
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            } else {
                // Messages with content show that content, and voice messages also get the
                // recognized text appended when voice transfer is on.
                sb.append(group.lastMsg.content);

                if (group.lastMsg.msgType == 3 && TeamCache.isVoiceTransferEnabled()) {
                    VoiceMsgEntity voiceMsgEntity = new VoiceMsgEntity(group.lastMsg);
                    if (!TextUtils.isEmpty(voiceMsgEntity.recognizedText)) {
                        sb.append(voiceMsgEntity.recognizedText);
                    }
                }
            }

            group.lastMsgContent = sb.toString();
            return group.lastMsgContent;
        }

        // When no last message can be loaded, the existing preview is returned unchanged.
        return group.lastMsgContent;
    }

}
