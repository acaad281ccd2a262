package com.galvonex.im.forward;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.message.MessageSender;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CreateMergeMsgRequest;
import com.melvenix.android.util.ContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends forwarded or shared messages to each chosen target (a group by its id, a person by user
 * id): the messages one by one, or as one merged chat record (the server keeps the messages as the
 * record first, CreateMergeMsgRequest), then the leave message as text.
 * With toChat and a single target, the target's chat opens afterwards.
 */
public class ForwardShareSender {

    static final int MSG_TYPE_TEXT = 2;
    static final int MSG_TYPE_MERGE = 16;

    private Context context;
    private final List<Object> targets = new ArrayList<>();
    private final List<SendMessageItem> messages = new ArrayList<>();
    private String sourceGroupId;
    private String leaveMessage;
    private String forwardToken;
    private boolean toChat;
    private boolean merge;
    private String mergeTitle;
    /** The record the server made of the merged messages. */
    private String mergeId;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTargets(List<?> targets) {
        this.targets.clear();
        if (targets != null) this.targets.addAll(targets);
    }

    public void setMessages(List<SendMessageItem> messages, String sourceGroupId) {
        this.messages.clear();
        if (messages != null) this.messages.addAll(messages);
        this.sourceGroupId = sourceGroupId;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public void setExtraText(String extraText) {
        this.leaveMessage = extraText;
    }

    public void setForwardToken(String forwardToken) {
        this.forwardToken = forwardToken;
    }

    public void setToChat(boolean toChat) {
        this.toChat = toChat;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    /** The merged record's title, shown on its bubble and its screen. */
    public void setMergeTitle(String mergeTitle) {
        this.mergeTitle = mergeTitle;
    }

    /** Builds what goes to the targets, one list entry per target and message. */
    List<SendMessageItem> buildItems() {
        List<SendMessageItem> out = new ArrayList<>();
        List<SendMessageItem> payload = merge ? mergedRecord() : messages;
        for (Object target : targets) {
            for (SendMessageItem message : payload) {
                if (message == null) continue;
                out.add(addressed((SendMessageItem) message.clone(), target));
            }
            if (!TextUtils.isEmpty(leaveMessage)) {
                SendMessageItem text = new SendMessageItem();
                text.msgType = MSG_TYPE_TEXT;
                text.content = leaveMessage;
                text.msgLen = leaveMessage.length();
                out.add(addressed(text, target));
            }
        }
        return out;
    }

    private SendMessageItem addressed(SendMessageItem item, Object target) {
        item.msgId = null;
        item.sendTime = null;
        item.groupId = null;
        item.toUserId = null;
        if (target instanceof Group) {
            item.groupId = ((Group) target).groupId;
        } else if (target instanceof ForwardTarget) {
            item.toUserId = ((ForwardTarget) target).getTargetId();
        }
        if (!TextUtils.isEmpty(forwardToken)) {
            try {
                JSONObject param = TextUtils.isEmpty(item.param) ? new JSONObject() : new JSONObject(item.param);
                param.put("forwardToken", forwardToken);
                item.param = param.toString();
            } catch (JSONException ignored) {
                // a param that is not JSON stays as it is
            }
        }
        return item;
    }

    /** The messages as one chat record: its id, its title and their texts, one a line. */
    private List<SendMessageItem> mergedRecord() {
        StringBuilder lines = new StringBuilder();
        for (SendMessageItem message : messages) {
            if (message == null) continue;
            if (lines.length() > 0) lines.append('\n');
            if (!TextUtils.isEmpty(message.name)) lines.append(message.name).append(": ");
            lines.append(message.content != null ? message.content : "");
        }
        SendMessageItem record = new SendMessageItem();
        record.msgType = MSG_TYPE_MERGE;
        record.content = lines.toString();
        try {
            JSONObject param = new JSONObject();
            param.putOpt("mergeId", mergeId);
            param.putOpt("title", mergeTitle);
            param.put("content", lines.toString());
            param.put("sourceGroupId", sourceGroupId);
            record.param = param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<SendMessageItem> list = new ArrayList<>();
        list.add(record);
        return list;
    }

    public void send() {
        if (merge) {
            createRecord();
        } else {
            sendItems();
        }
    }

    /** The server keeps the merged messages as one record; then the record goes to the targets. */
    private void createRecord() {
        List<String> msgIds = new ArrayList<>();
        for (SendMessageItem message : messages) {
            if (message != null && !TextUtils.isEmpty(message.msgId)) msgIds.add(message.msgId);
        }
        CreateMergeMsgRequest request = new CreateMergeMsgRequest(new Response.ResponseCallback<CreateMergeMsgRequest.MergeMsgResult>() {
            @Override
            protected void onSuccess(CreateMergeMsgRequest.MergeMsgResult result) {
                mergeId = result.mergeId;
                sendItems();
            }

            @Override
            protected void onFail(NetworkException e) {
                ContextUtils.showToast(e.getErrorMessage());
            }
        });
        request.setParam(sourceGroupId, msgIds);
        NetworkManager.getInstance().enqueue(request);
    }

    private void sendItems() {
        for (SendMessageItem item : buildItems()) {
            MessageSender.getInstance().sendMessage(item, null);
        }
        if (toChat && targets.size() == 1 && context != null) {
            Object target = targets.get(0);
            Intent intent = new Intent(context, ChatActivity.class);
            if (target instanceof Group) {
                intent.putExtra("groupId", ((Group) target).groupId);
            } else if (target instanceof PersonDetail) {
                intent.putExtra("userId", ((PersonDetail) target).id);
                intent.putExtra("header", (PersonDetail) target);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
