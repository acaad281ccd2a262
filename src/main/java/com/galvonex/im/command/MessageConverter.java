/*
 * Translates IM SDK results into the app's own models. Group lists, send results and message pages
 * are mapped field by field into GroupListResult, SendMessageResponse and a ChatMessageResult
 * wrapped in Response. toSendMessageItem and toYunMessage convert outgoing messages in both
 * directions. Group conversion builds each group's last message through convertRecMessage, which
 * passes the copied item to MessageUtils.transMsg. Failed SDK results become error objects
 * carrying the SDK's code and message instead of data.
 */
package com.galvonex.im.command;

import com.dornemex.eas.eclite.message.GroupListResult;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.mapper.GroupMapper;
import com.dornemex.eas.eclite.model.mapper.MessageUtils;
import com.galvonex.data.ChatMessageResult;
import com.galvonex.imsdk.result.EidResult;
import com.galvonex.imsdk.result.SendResult;
import com.galvonex.imsdk.result.SingleMessageResult;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

public class MessageConverter {

    /**
     * A null source gives null, and a failed one gives a result with success false and only the
     * error fields set. On success every non-null converted group is kept, and the paging fields
     * (hasMore, count, pageToken, updateTime) are copied as they are.
     */
    protected static GroupListResult convertGroupListResult(boolean extGroup, EidResult<GroupInfo> src) {
        if (src == null) {
            return null;
        }
        GroupListResult dest = new GroupListResult(extGroup);
        if (!src.isSuccess()) {
            dest.success = false;
            dest.setErrorCode(src.getErrorCode());
            dest.setError(src.getErrorMsg());
            return dest;
        }

        List<GroupInfo> groups = src.getData();
        List<Group> group2s = new ArrayList<>();
        for (GroupInfo group : groups) {
            Group destGroup = convertGroup(group);
            if (destGroup == null) {
                continue;
            }
            group2s.add(destGroup);
        }
        dest.success = true;
        dest.setGroups(group2s);
        dest.setHasMore(src.getHasMore());
        dest.setCount(src.getCount());
        dest.setPageToken(src.getPageToken());
        dest.setUpdateTime(src.getUpdateTime());
        return dest;
    }

    public static SendMessageResponse convertSendResult(SendResult result) {
        SendMessageResponse response = new SendMessageResponse();
        YunMessage sentMessage = result.getSentMessage();
        // The sent item is attached before the success check, so failed responses also carry the
        // attempted message along with its group id.
        response.setSentItem(toSendMessageItem(sentMessage));
        if (!result.isSuccess()) {
            response.success = false;
            response.setError(result.getErrorMsg());
            response.setErrorCode(result.getErrorCode());
            response.setGroupId(result.getGroupId());
            return response;
        }
        response.success = true;
        response.setGroupId(result.getGroupId());
        response.setMsgId(result.getMsgId());
        response.setSendTime(result.getSendTime());
        response.setClientMsgId(result.getClientMsgId());
        response.setUnreadUserCount(result.getUnreadUserCount());
        return response;
    }

    /**
     * Returns null for a null source, and convertGroupListResult skips that group.
     */
    private static Group convertGroup(GroupInfo src) {
        if (src == null) {
            return null;
        }
        Group group = new Group();
        group.appUpdateTime = src.appUpdateTime;
        group.extendUpdateTime = src.extendUpdateTime;
        group.fold = src.fold;
        group.groupId = src.groupId;
        group.groupName = src.groupName;
        group.groupType = src.groupType;
        group.headerUrl = src.headerUrl;
        group.lastMsg = convertRecMessage(src.lastMessage);
        group.lastMsgId = src.lastMsgId;
        group.lastMsgSendTime = src.lastMsgSendTime;
        group.mCallStatus = src.mCallStatus;
        group.managerIds = src.managerIds;
        group.paticipantIds = src.paticipantIds;
        group.status = src.status;
        group.unreadCount = src.unreadCount;
        group.updateFlag = src.updateFlag;
        group.manager = src.manager;
        group.notifyDesc = src.notifyDesc;
        group.notifyType = src.notifyType;
        group.mCallStatus = src.mCallStatus;
        group.mCallStartTime = src.mCallStartTime;
        group.mCallOrganizer = src.mCallOrganizer;
        group.channelId = src.channelId;
        group.groupClass = src.groupClass;
        group.menuStr = src.menuStr;
        group.params = src.params;
        group.updateFlag = src.updateFlag;
        // The chat list shows the last message's text.
        group.lastMsgContent = GroupMapper.getLastMsgContent(group, false);
        return group;
    }

    private static RecMessageItem convertRecMessage(YunMessage src) {
        if (src == null) {
            return null;
        }
        RecMessageItem recMessageItem = new RecMessageItem();
        recMessageItem.msgId = src.msgId;
        recMessageItem.clientMsgId = src.clientMsgId;
        recMessageItem.fromUserId = src.fromUserId;
        recMessageItem.nickname = src.nickname;
        recMessageItem.sendTime = src.sendTime;
        recMessageItem.content = src.content;
        recMessageItem.msgLen = src.msgLen;
        recMessageItem.msgType = src.msgType;
        recMessageItem.status = src.status;
        recMessageItem.direction = src.direction;
        recMessageItem.sourceMsgId = src.sourceMsgId;
        recMessageItem.fromClientId = src.fromClientId;
        recMessageItem.paramJson = src.param;
        // Returns whatever transMsg returns for the copied item, after param has been copied into
        // paramJson.
        return MessageUtils.transMsg(recMessageItem);
    }

    protected static Response<ChatMessageResult> convertMessageResponse(SingleMessageResult<YunMessage> src, boolean isStartUp) {
        ChatMessageResult result = new ChatMessageResult();
        // A failed result becomes Response.error with a ServerException holding the SDK's error
        // code and message; no messages are converted.
        if (!src.isSuccess()) {
            ServerException exception = new ServerException(src.getErrorCode(), src.getErrorMsg());
            return Response.error(exception);
        }
        result.groupId = src.groupId;
        result.count = src.count;
        result.hasMore = src.hasMore;
        result.requestMsgId = src.requestMsgId;
        // Starts true and is cleared by the first non-event message, so it stays true for an empty
        // page or for a page made only of type-9 messages.
        result.isAllEventMsg = true;

        List<YunMessage> messages = src.getData();
        for (YunMessage message : messages) {
            RecMessageItem item = convertRecMessage(message);
            // Each item gets the page's group id, and items from startup fetches get preFetchFlag
            // 1.
            item.groupId = src.groupId;
            if (isStartUp) {
                item.preFetchFlag = 1;
            }
            // 9: event message
            if (item.msgType != 9) {
                result.isAllEventMsg = false;
                result.msgs.add(item);
            }
            // messageList holds every item, while msgs holds only the non-event ones. Example:
            // messages of types 1 and 9 put one item in msgs and two in messageList, and set
            // isAllEventMsg to false.
            result.messageList.add(item);
        }
        return Response.success(result);
    }


    /**
     * Copies the outgoing fields, mapping userId to toUserId. Fields not listed here, such as
     * nickname and clientMsgId, are not carried over.
     */
    public static SendMessageItem toSendMessageItem(YunMessage src) {
        if (src == null) {
            return null;
        }
        SendMessageItem item = new SendMessageItem();
        item.content = src.content;
        item.msgId = src.msgId;
        item.msgType = src.msgType;
        item.msgLen = src.msgLen;
        item.param = src.param;
        item.sendTime = src.sendTime;
        item.important = src.important;
        item.groupId = src.groupId;
        item.toUserId = src.userId;
        item.publicId = src.publicId;
        item.traceless = src.traceless;
        item.localPath = src.localPath;
        item.filePath = src.filePath;
        return item;
    }

    /**
     * Reverse of toSendMessageItem: toUserId goes to userId and direction is set to 0 on every
     * result. Fields outside this list keep YunMessage's defaults.
     */
    public static YunMessage toYunMessage(SendMessageItem src) {
        if (src == null) {
            return null;
        }
        YunMessage item = new YunMessage();
        item.content = src.content;
        item.direction = 0;
        item.msgId = src.msgId;
        item.msgLen = src.msgLen;
        item.msgType = src.msgType;
        item.param = src.param;
        item.sendTime = src.sendTime;
        item.important = src.important;
        item.groupId = src.groupId;
        item.userId = src.toUserId;
        item.publicId = src.publicId;
        item.traceless = src.traceless;
        item.localPath = src.localPath;
        item.filePath = src.filePath;
        return item;
    }

}
