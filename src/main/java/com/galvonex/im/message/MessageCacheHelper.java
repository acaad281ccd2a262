/*
 * Keeps the local message cache in step with outgoing messages. cacheMessage writes a message
 * before it is sent, both as a cached message and as its group's last message. onSendResult then
 * swaps that entry for the server's version, or marks it failed with state 5. Messages of type 9
 * are never cached this way, and a successful one only updates the cache when it is a withdraw
 * message.
 */
package com.galvonex.im.message;

import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.mapper.MessageUtils;
import com.galvonex.logsdk.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCacheHelper {
    public static void onSendResult(SendMessageResponse resp, SendMessageItem item) {
        if (resp.isOk()) {
            // For type 9, changeToRec gets no response and the message is not saved as an ordinary
            // message.
            if (item.msgType == 9) {
                RecMessageItem recMsg = item.changeToRec(null);
                //撤回发送成功时，只更新撤回的消息。
                if (recMsg != null && MessageUtils.ifWithdrawMsg(recMsg)) {
                    JSONObject obj;
                    try {
                        // Existing paramJson keys are kept and "withdrawMsgType":"replace" is
                        // added. If paramJson cannot be parsed, it stays as it was and the
                        // withdraw event is still applied.
                        obj = !TextUtils.isEmpty(recMsg.paramJson) ? new JSONObject(recMsg.paramJson) : new JSONObject();
                        obj.put("withdrawMsgType", "replace");
                        recMsg.paramJson = obj.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MsgCacheItem.handleWithdrawEventMsg(item.groupId, recMsg);
                }
            } else {
                // A stub holding only the local msgId is enough to delete the entry that
                // cacheMessage wrote, before the server version is saved.
                RecMessageItem delMsg = new RecMessageItem();
                delMsg.msgId = item.msgId;
                try {
                    // A blank msgId has no cached entry to remove, so the delete is skipped.
                    if (!StringUtils2.isBlank(delMsg.msgId)) {
                        Cache.deleteMessage(resp.getGroupId(), delMsg);
                    }
                } catch (Exception e) {
                    LogUtil.e("ChatActivity", "deleteMsg: " + e.getMessage());
                }
                // changeToRec(resp) builds the stored form from the item plus the server response,
                // and it is saved under the response's group id.
                RecMessageItem msgItem = item.changeToRec(resp);
                Cache.saveMessage(resp.getGroupId(), msgItem, false);
                String groupId = resp.getGroupId();
                String publicId = item.publicId;
                Cache.saveGroupLastMessage(publicId, groupId, msgItem);
            }
        } else if (item.msgType != 9) {
            MsgCacheItem.updateState(item.groupId, item.msgId, 5);
            GroupCacheDao groupDao = new GroupCacheDao(MelvenixApplication.getContext(), 0, null);
            groupDao.resetLastMsgType(item.groupId);
        }
    }

    public static void cacheMessage(SendMessageItem item) {
        // Caching needs a send time and at least one of publicId or groupId.
        if (item.msgType != 9 && !TextUtils.isEmpty(item.sendTime) && (!TextUtils.isEmpty(item.publicId) || !TextUtils.isEmpty(item.groupId))) {
            RecMessageItem model = item.changeToRec(null);
            // The send time is copied over explicitly after changeToRec.
            model.sendTime = item.sendTime;
            Cache.saveMessage(item.groupId, model, false);
            Cache.saveGroupLastMessage(item.publicId, item.groupId, model);
        }
    }
}
