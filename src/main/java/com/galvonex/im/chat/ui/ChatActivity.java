package com.galvonex.im.chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.eas.eclite.VoicePlayer;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.mapper.MessageUtils;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.im.chat.TranslationManager;
import com.galvonex.im.chat.adapter.ChatMessageAdapter;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.handler.AppShareClickHandler;
import com.galvonex.im.chat.adapter.handler.BusinessCardClickHandler;
import com.galvonex.im.chat.adapter.handler.ChatHost;
import com.galvonex.im.chat.adapter.handler.EventClickHandler;
import com.galvonex.im.chat.adapter.handler.FileClickHandler;
import com.galvonex.im.chat.adapter.handler.ImageClickHandler;
import com.galvonex.im.chat.adapter.handler.MergeMsgClickHandler;
import com.galvonex.im.chat.adapter.handler.RedPacketClickHandler;
import com.galvonex.im.chat.adapter.handler.VoiceMsgListener;
import com.galvonex.im.chat.adapter.holder.ChatStatusHelper;
import com.galvonex.im.chat.adapter.listener.ReplyMsgHandler;
import com.galvonex.im.chat.adapter.listener.SmartDocumentClickHandler;
import com.galvonex.im.chat.adapter.listener.SystemMsgClickHandler;
import com.galvonex.im.chat.adapter.listener.TextLinkClickHandler;
import com.galvonex.im.chat.adapter.listener.TracelessMsgHandler;
import com.galvonex.im.chat.adapter.listener.UnknownMsgHandler;
import com.galvonex.im.chat.adapter.listener.VideoMsgHandler;
import com.galvonex.im.chat.adapter.message.AppShareMsgAdapter;
import com.galvonex.im.chat.adapter.message.FileMsgAdapter;
import com.galvonex.im.chat.adapter.message.ImageMsgAdapter;
import com.galvonex.im.chat.adapter.message.ImageTextMsgAdapter;
import com.galvonex.im.chat.adapter.message.JrmfRpMsgAdapter;
import com.galvonex.im.chat.adapter.message.MergeMsgAdapter;
import com.galvonex.im.chat.adapter.message.MultiImageTextMsgAdapter;
import com.galvonex.im.chat.adapter.message.RedPacketMsgAdapter;
import com.galvonex.im.chat.adapter.message.SmartDocumentMsgAdapter;
import com.galvonex.im.chat.adapter.message.SystemMsgAdapter;
import com.galvonex.im.chat.adapter.message.TextLinkMsgAdapter;
import com.galvonex.im.chat.adapter.message.TextMsgAdapter;
import com.galvonex.im.chat.adapter.message.TracelessMsgAdapter;
import com.galvonex.im.chat.adapter.message.UnKnowMsgAdapter;
import com.galvonex.im.chat.adapter.message.VideoMsgAdapter;
import com.galvonex.im.chat.adapter.message.YZJCallMsgAdapter;
import com.galvonex.im.chat.adapter.message.businesscard.BusinessCardMsgAdapter;
import com.galvonex.im.chat.adapter.message.reply.ReplyImageMsgAdapter;
import com.galvonex.im.chat.adapter.message.reply.ReplyLinkMsgAdapter;
import com.galvonex.im.chat.adapter.message.voice.VoiceMsgAdapter;
import com.galvonex.im.chat.adapter.message.voice.VoiceWithTextMsgAdapter;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.galvonex.im.chat.entity.ImageTextMsgEntity;
import com.galvonex.im.chat.entity.JrmfRpMsgEntity;
import com.galvonex.im.chat.entity.MergeMsgEntitiy;
import com.galvonex.im.chat.entity.MultiImageTextMsgEntitiy;
import com.galvonex.im.chat.entity.RedPacketMsgEntity;
import com.galvonex.im.chat.entity.SmartDocumentEntity;
import com.galvonex.im.chat.entity.SystemMsgEntity;
import com.galvonex.im.chat.entity.TextLinkMsgEntity;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.im.chat.entity.TracelessMsgEntity;
import com.galvonex.im.chat.entity.UnKnowMsgEntitiy;
import com.galvonex.im.chat.entity.VideoMsgEntity;
import com.galvonex.im.chat.entity.YZJCallMsgEntity;
import com.galvonex.im.chat.entity.appShareMsg.BusinessCardMsgEntity;
import com.galvonex.im.chat.entity.replyMsg.ReplyImageMsgEntity;
import com.galvonex.im.chat.entity.replyMsg.ReplyLinkMsgEntity;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.galvonex.im.chat.entity.voice.VoiceMsgWithTextEntity;
import com.galvonex.im.chat.helper.MessageItemBuilder;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.im.message.MessageLoader;
import com.galvonex.im.message.MessageSender;
import com.galvonex.im.message.SendListener;
import com.galvonex.search.nav.SearchRouter;
import com.galvonex.ui.activity.GroupFileMoveActivity;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.dailog.MessageMenuHelper;
import com.melvenix.android.event.UriEvent;
import com.melvenix.android.service.RemoteSyncManager;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.ui.model.EmotionEditModel;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.EventBusProvider;
import com.zennonia.yzj.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import ru.truba.touchgallery.bean.MediaItem;

/**
 * The chat screen of a group, a private chat (extra "userId") or a public account ("publicId"):
 * shows the chat's messages, each type through its adapter, sends what is typed, and reloads the
 * newest messages whenever a sync reports this chat changed.
 */
public class ChatActivity extends SwipeBackActivity implements MessageLoader.MessageLoadListener,
        ImConnectionManager.SyncListener, TranslationManager.Listener {

    private static final int MSG_TYPE_TEXT = 2;
    private static final int REQUEST_FIX_VOICE = 1;
    private static final int REQUEST_PICK_IMAGES = 2;
    private static final int REQUEST_PICK_FILE = 3;

    private final List<RecMessageItem> messages = new ArrayList<>();
    private ChatParams chatParams;
    private ChatHost chatHost;
    private ChatMessageAdapter adapter;
    private RecyclerView listView;
    private EditText input;
    private EmotionPanel emotionPanel;
    private MessageLoader loader;
    private RecMessageItem replyTo;
    /** The message whose menu was last opened by a long press. */
    private RecMessageItem longPressed;
    /** Messages unread when the chat opened, and others' that a sync brings in while it is open: marked read once they are loaded. */
    private int unreadCount;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat);
        Intent intent = getIntent();
        String groupId = intent.getStringExtra("groupId");
        String userId = intent.getStringExtra("userId");
        String publicId = intent.getStringExtra("publicId");
        Object header = intent.getSerializableExtra("header");
        PersonDetail person = header instanceof PersonDetail ? (PersonDetail) header : null;
        Group group = header instanceof Group ? (Group) header : TextUtils.isEmpty(groupId) ? null : Cache.loadGroup(groupId);
        chatParams = new ChatParams(groupId, group, publicId, userId, person);
        chatParams.chatName = intent.getStringExtra("msgId");
        unreadCount = intent.getIntExtra("groupUnreadCount", group != null ? group.unreadCount : 0);
        chatParams.longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageMenuHelper menu = new MessageMenuHelper(ChatActivity.this);
                menu.setGroup(chatParams.group);
                longPressed = (RecMessageItem) v.getTag();
                menu.setMessage(longPressed);
                menu.showMessageMenu(v);
                return true;
            }
        };
        // In select mode a tap on a message picks it or lets it go.
        chatParams.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chatParams.selectMode || !(v.getTag() instanceof RecMessageItem)) return;
                RecMessageItem item = (RecMessageItem) v.getTag();
                if (!chatParams.selectedList.remove(item)) chatParams.selectedList.add(item);
                notifyDataSetChanged();
            }
        };
        chatHost = new ChatHost(this, chatParams);

        TextView title = (TextView) findViewById(R.id.im_chat_title);
        String titleText = intent.getStringExtra("title");
        if (TextUtils.isEmpty(titleText) && group != null) titleText = group.groupName;
        if (TextUtils.isEmpty(titleText) && person != null) titleText = person.name;
        title.setText(titleText != null ? titleText : "");

        listView = (RecyclerView) findViewById(R.id.im_chat_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatMessageAdapter(messages);
        registerAdapters(this, chatHost, adapter, new VoiceMsgListener() {
            @Override
            public void onPlayClick(View view, VoiceMsgEntity item) {
                VoicePlayer.play(item, new VoicePlayListener(adapter, chatParams.publicId), ChatActivity.this);
            }

            @Override
            public void onTextClick(VoiceMsgEntity item) {
                Intent intent = new Intent(ChatActivity.this, FixVoiceMsgActivity.class);
                intent.putExtra("msg", item);
                startActivityForResult(intent, REQUEST_FIX_VOICE);
            }
        });
        adapter.setViewParams(chatParams);
        listView.setAdapter(adapter);

        input = (EditText) findViewById(R.id.im_chat_input);
        String draft = intent.getStringExtra("draft");
        if (!TextUtils.isEmpty(draft)) input.setText(draft);
        Button send = (Button) findViewById(R.id.im_chat_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(input.getText().toString());
            }
        });

        findViewById(R.id.im_chat_merge_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardSelected();
            }
        });

        findViewById(R.id.im_chat_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ChatActivity.this, MultiImageChooseActivity.class), REQUEST_PICK_IMAGES);
            }
        });
        findViewById(R.id.im_chat_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                        .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK_FILE);
            }
        });

        emotionPanel = new EmotionPanel(this, input);

        ImConnectionManager.getInstance().addSyncListener(this);
        TranslationManager.getInstance().addListener(this);
        loader = new MessageLoader(groupId, userId, publicId, this);
        // read here: a load that ends on another's message clears the chat's unread count
        loader.setShouldCache(true);
        loader.loadNewMessages(null, false);
        // What was shared into this chat (the share target picker's "shareObject") is sent to it, once.
        if (savedInstanceState == null) {
            for (SendMessageItem item : MessageItemBuilder.buildSendItems(
                    (ArrayList<Object>) intent.getSerializableExtra("shareObject"), groupId)) {
                sendMessage(item);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusProvider.register(this);
        // the chat open, which a link tapped in it (a notice's "Pin this chat") acts on, until it is left
        RemoteSyncManager.getInstance().setCurrentGroupId(chatParams.groupId);
    }

    @Override
    protected void onPause() {
        EventBusProvider.unregister(this);
        RemoteSyncManager.getInstance().setCurrentGroupId(null);
        super.onPause();
    }

    /** A group file link tapped in one of this chat's messages (SchemeRouter posts it): opens the group's files, titled as this chat. */
    @com.squareup.otto.Subscribe
    public void onGroupFileLink(UriEvent event) {
        SearchRouter.openGroupFiles(this, chatParams.groupId,
                ((TextView) findViewById(R.id.im_chat_title)).getText().toString());
    }

    @Override
    protected void onDestroy() {
        ImConnectionManager.getInstance().removeSyncListener(this);
        TranslationManager.getInstance().removeListener(this);
        emotionPanel.close();
        super.onDestroy();
    }

    /**
     * Each message entity to the adapter that shows it, with its click handler: the chat's message views, which
     * the merged record screen shows its messages through too.
     */
    public static void registerAdapters(Activity activity, ChatHost chatHost, ChatMessageAdapter adapter,
                                        VoiceMsgListener voiceListener) {
        ReplyMsgHandler.ReplyMsgListener replyListener = new ReplyMsgHandler(chatHost).clickListener;
        EventClickHandler.EventClickListener eventListener = new EventClickHandler(chatHost).clickListener;
        adapter.register(TextMsgEntity.class, new TextMsgAdapter(activity, replyListener));
        adapter.register(ReplyLinkMsgEntity.class, new ReplyLinkMsgAdapter(activity, replyListener));
        adapter.register(ReplyImageMsgEntity.class, new ReplyImageMsgAdapter(activity, replyListener));
        adapter.register(YZJCallMsgEntity.class, new YZJCallMsgAdapter(activity, replyListener));
        adapter.register(SystemMsgEntity.class, new SystemMsgAdapter(activity, new SystemMsgClickHandler(chatHost).clickListener));
        adapter.register(TextLinkMsgEntity.class, new TextLinkMsgAdapter(activity, new TextLinkClickHandler(chatHost).clickListener));
        adapter.register(VoiceMsgEntity.class, new VoiceMsgAdapter(activity, voiceListener));
        adapter.register(VoiceMsgWithTextEntity.class, new VoiceWithTextMsgAdapter(activity, voiceListener));
        adapter.register(ImageMsgEntity.class, new ImageMsgAdapter(activity, new ImageClickHandler(chatHost).clickListener));
        adapter.register(FileMsgEntity.class, new FileMsgAdapter(activity, new FileClickHandler(chatHost).clickListener));
        adapter.register(VideoMsgEntity.class, new VideoMsgAdapter(activity, new VideoMsgHandler(chatHost).clickListener));
        adapter.register(ImageTextMsgEntity.class, new ImageTextMsgAdapter(activity, eventListener));
        adapter.register(MultiImageTextMsgEntitiy.class, new MultiImageTextMsgAdapter(activity, eventListener));
        adapter.register(AppShareMsgEntity.class, new AppShareMsgAdapter(activity, new AppShareClickHandler(chatHost).clickListener));
        adapter.register(BusinessCardMsgEntity.class, new BusinessCardMsgAdapter(activity, new BusinessCardClickHandler(chatHost).clickListener));
        adapter.register(RedPacketMsgEntity.class, new RedPacketMsgAdapter(activity, new com.galvonex.im.chat.adapter.listener.RedPacketClickHandler(chatHost).clickListener));
        adapter.register(JrmfRpMsgEntity.class, new JrmfRpMsgAdapter(activity, new RedPacketClickHandler(chatHost)));
        adapter.register(TracelessMsgEntity.class, new TracelessMsgAdapter(activity, new TracelessMsgHandler(chatHost).clickListener));
        adapter.register(MergeMsgEntitiy.class, new MergeMsgAdapter(activity, new MergeMsgClickHandler(chatHost).clickListener));
        adapter.register(SmartDocumentEntity.class, new SmartDocumentMsgAdapter(activity, new SmartDocumentClickHandler(chatHost).clickListener));
        adapter.register(UnKnowMsgEntitiy.class, new UnKnowMsgAdapter(activity, new UnknownMsgHandler(chatHost).clickListener));
    }

    /**
     * Picked images and files are sent as image or file messages; a corrected voice text is sent
     * as the voice message with that text.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        ArrayList<Object> picked = new ArrayList<>();
        if (requestCode == REQUEST_FIX_VOICE) {
            sendMessage(MessageItemBuilder.applyRecognizedText((RecMessageItem) data.getSerializableExtra("msg"),
                    data.getStringExtra("content")));
        } else if (requestCode == REQUEST_PICK_IMAGES) {
            for (MediaItem item : (List<MediaItem>) data.getSerializableExtra(MultiImageChooseActivity.RESULT)) {
                picked.add(Uri.fromFile(new File(item.getData())));
            }
        } else if (requestCode == REQUEST_PICK_FILE && data.getData() != null) {
            picked.add(data.getData());
        }
        for (SendMessageItem item : MessageItemBuilder.buildSendItems(picked, chatParams.groupId)) {
            sendMessage(item);
        }
    }

    /** Plays a voice message and shows its state as it changes (the chat's list, or the merged record's). */
    public static class VoicePlayListener implements VoicePlayer.PlayListener {
        private final ChatMessageAdapter adapter;
        private final String publicId;

        public VoicePlayListener(ChatMessageAdapter adapter, String publicId) {
            this.adapter = adapter;
            this.publicId = publicId;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayerReady(MediaPlayer player) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public String getPublicId() {
            return publicId;
        }

        @Override
        public void onItemStart(RecMessageItem item) {
        }

        @Override
        public void onReadStart() {
        }

        @Override
        public void onReadSuccess() {
            adapter.notifyDataSetChanged();
        }
    }

    public List<RecMessageItem> getMessages() {
        return messages;
    }

    // ---- loading ----

    @Override
    public void onMessagesLoaded(List<RecMessageItem> loaded, String action, boolean isUpdate, String replyId, boolean isCache) {
        if (loaded == null) return;
        for (RecMessageItem item : loaded) {
            if (item.msgType == 9) continue;
            if (!messages.isEmpty() && item.isLeftShow() && indexOf(item.msgId) < 0) unreadCount++;
            showMessage(item);
        }
        notifyDataSetChanged();
        if (!messages.isEmpty()) listView.scrollToPosition(messages.size() - 1);
        if (unreadCount > 0 && !messages.isEmpty()) {
            // the fetcher's markRead takes the first and the last message read
            RecMessageItem first = messages.get(Math.max(0, messages.size() - unreadCount));
            ImConnectionManager.getInstance().markRead(chatParams.groupId, first.msgId,
                    messages.get(messages.size() - 1).msgId, null);
            unreadCount = 0;
        }
    }

    @Override
    public void onLoadFailed(String error) {
        if (!TextUtils.isEmpty(error)) Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /** A sync changed conversations: reloads the newest messages when this chat is among them. */
    @Override
    public void onGroupsSynced(boolean extGroup, List<Group> groups) {
        boolean mine = false;
        for (Group group : groups) {
            if (group != null && group.groupId != null && group.groupId.equals(chatParams.groupId)) {
                mine = true;
                break;
            }
        }
        if (!mine) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                RecMessageItem last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
                loader.refreshNewMessages(last != null ? last.msgId : null);
            }
        });
    }

    /** A translation of one of this chat's messages changed: shows it under the message. */
    @Override
    public void onTranslationChanged(String groupId, final String msgId, final int state, final String translation) {
        if (groupId == null || !groupId.equals(chatParams.groupId)) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecMessageItem item = findMessage(msgId);
                if (item == null) return;
                item.translationState = state;
                item.translation = translation;
                notifyDataSetChanged();
            }
        });
    }

    /** Shows the message as its entity, replacing the one with the same msgId. */
    private void showMessage(RecMessageItem item) {
        RecMessageItem entity = MessageUtils.transMsg(item);
        if (entity == null) return;
        int index = indexOf(entity.msgId);
        if (index >= 0) {
            messages.set(index, entity);
        } else {
            messages.add(entity);
        }
    }

    private int indexOf(String msgId) {
        if (msgId == null) return -1;
        for (int i = 0; i < messages.size(); i++) {
            if (msgId.equals(messages.get(i).msgId)) return i;
        }
        return -1;
    }

    private RecMessageItem findMessage(String msgId) {
        int index = indexOf(msgId);
        return index >= 0 ? messages.get(index) : null;
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    // ---- sending ----

    private void sendText(String text) {
        if (TextUtils.isEmpty(text) || text.trim().isEmpty()) return;
        SendMessageItem item = new SendMessageItem();
        item.msgType = MSG_TYPE_TEXT;
        item.content = text;
        item.msgLen = text.length();
        if (replyTo != null) {
            item.replyMsgId = replyTo.msgId;
            item.replyPersonName = replyTo.nickname;
            item.replySummary = replyTo.content;
            item.replyType = 1;
            replyTo = null;
        }
        input.setText("");
        sendMessage(item);
    }

    /** Sends the item to this chat and shows it at once in the sending state. */
    public void sendMessage(SendMessageItem item) {
        if (item == null) return;
        if (TextUtils.isEmpty(item.groupId) && TextUtils.isEmpty(item.toUserId)) {
            item.groupId = chatParams.groupId;
            item.toUserId = chatParams.userId;
        }
        if (TextUtils.isEmpty(item.publicId)) item.publicId = chatParams.publicId;
        if (TextUtils.isEmpty(item.msgId)) item.msgId = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(item.sendTime)) {
            item.sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        }
        if (item.msgType != 9) {
            RecMessageItem shown = item.changeToRec(null);
            shown.sendTime = item.sendTime;
            showMessage(shown);
            notifyDataSetChanged();
            listView.scrollToPosition(messages.size() - 1);
        }
        MessageSender.getInstance().sendMessage(item, new SendStateListener(item));
    }

    /** Shows the sent message as the server's copy (its ids and time), or marks it failed. */
    private class SendStateListener implements SendListener {
        private final SendMessageItem item;

        SendStateListener(SendMessageItem item) {
            this.item = item;
        }

        @Override
        public void onStatusChanged(int status, String mess) {
        }

        @Override
        public void onSendComplete(boolean success, final String localId) {
            if (!success) {
                setStatus(localId, ChatStatusHelper.STATUS_FAILED);
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int index = indexOf(localId);
                    if (index < 0) return;
                    RecMessageItem sent = item.changeToRec(null);
                    sent.sendTime = item.sendTime;
                    sent.status = 1;
                    messages.set(index, MessageUtils.transMsg(sent));
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onSendFailed(String localId) {
            setStatus(localId, ChatStatusHelper.STATUS_FAILED);
        }

        @Override
        public void onProgress(int progress, String localId) {
        }

        private void setStatus(final String localId, final int status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecMessageItem item = findMessage(localId);
                    if (item == null) return;
                    item.status = status;
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void resendMessage(RecMessageItem message) {
        if (message == null) return;
        SendMessageItem item = SendMessageItem.changeFromRecMessageItem(message);
        if (item == null) return;
        item.msgId = message.msgId;
        item.sendTime = null;
        sendMessage(item);
    }

    public void replyMessage(RecMessageItem message) {
        replyTo = message;
        input.requestFocus();
    }

    /** Sends a withdraw event (type 9) for the message; removes it here at once. */
    public void withdrawMessage(RecMessageItem message, boolean reEdit) {
        if (message == null) return;
        SendMessageItem item = new SendMessageItem();
        item.msgType = 9;
        item.content = "";
        item.param = "{\"withdrawMsgId\":\"" + message.msgId + "\",\"withdrawMsgType\":\"withdraw\"}";
        sendMessage(item);
        if (reEdit && !TextUtils.isEmpty(message.content)) input.setText(message.content);
        deleteMessage(message);
    }

    public void deleteMessage(RecMessageItem message) {
        if (message == null) return;
        int index = indexOf(message.msgId);
        if (index < 0) return;
        messages.remove(index);
        Cache.deleteMessage(chatParams.groupId, message);
        notifyDataSetChanged();
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || text == null) return;
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        Toast.makeText(this, R.string.im_copied, Toast.LENGTH_SHORT).show();
    }

    // ---- state asked by the message menu ----

    public boolean isChatNormal() {
        return chatParams.isChatNormal();
    }

    public boolean canRelay(RecMessageItem message) {
        return message != null && message.status != 3 && message.status != 5;
    }

    /** Sharing out of a public account's chat is not offered. */
    public boolean canShare(String appId) {
        return TextUtils.isEmpty(chatParams.publicId);
    }

    public boolean isMultiSelectMode() {
        return chatParams.selectMode;
    }

    public void enterMultiSelect(RecMessageItem message) {
        chatParams.selectMode = true;
        chatParams.selectedList.clear();
        if (message != null) chatParams.selectedList.add(message);
        findViewById(R.id.im_chat_merge_forward).setVisibility(View.VISIBLE);
        notifyDataSetChanged();
    }

    /** Forwards the picked messages together, in the chat's order, as one chat record; leaves select mode. */
    private void forwardSelected() {
        List<SendMessageItem> picked = new ArrayList<>();
        for (RecMessageItem message : messages) {
            if (!chatParams.selectedList.contains(message)) continue;
            SendMessageItem item = SendMessageItem.fromRecMsgForShare(message, 0);
            item.msgId = message.msgId;
            item.name = message.nickname;
            picked.add(item);
        }
        chatParams.selectMode = false;
        chatParams.selectedList.clear();
        findViewById(R.id.im_chat_merge_forward).setVisibility(View.GONE);
        notifyDataSetChanged();
        if (picked.isEmpty()) return;
        String name = ((TextView) findViewById(R.id.im_chat_title)).getText().toString();
        AppNavigator.forwardMerged(this, picked, chatParams.groupId, name);
    }

    /** Marks the selected (or long-pressed) messages as important. */
    public void onMarkClicked() {
        for (RecMessageItem item : chatParams.selectedList) item.important = true;
        if (!chatParams.selectMode && longPressed != null) longPressed.important = true;
        notifyDataSetChanged();
    }

    public void onMessageFavorited() {
        Toast.makeText(this, R.string.collection_succ, Toast.LENGTH_SHORT).show();
    }

    public void onScheduleAdded(Object result) {
        Toast.makeText(this, R.string.im_schedule_added, Toast.LENGTH_SHORT).show();
    }

    /** Adds the sticker's picture to one's own stickers (the emoticon panel's own page); says so once it is in. */
    public void collectEmotion(RecMessageItem message) {
        FileMsgEntity sticker = new FileMsgEntity(message);
        new EmotionEditModel().collectEmotion(sticker.fileId, sticker.name, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChatActivity.this, R.string.im_emotion_collected, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void moveFile(RecMessageItem message) {
        if (message instanceof FileMsgEntity) {
            GroupFileMoveActivity.start(this, chatParams.groupId, ((FileMsgEntity) message).fileId, message.msgId);
        }
    }

    /** Scrolls to the message (e.g. the one a reply quotes) and lets it blink. */
    public void locateMessage(String msgId) {
        int index = indexOf(msgId);
        if (index < 0) return;
        chatParams.chatName = msgId;
        chatParams.msgCount = index;
        chatParams.unreadCount = index;
        listView.scrollToPosition(index);
        notifyDataSetChanged();
    }

    public void openImage(String msgId) {
        RecMessageItem item = findMessage(msgId);
        if (item instanceof FileMsgEntity) previewFile((FileMsgEntity) item);
    }

    private void previewFile(FileMsgEntity item) {
        long size = 0;
        try {
            if (!TextUtils.isEmpty(item.size)) size = Long.parseLong(item.size);
        } catch (NumberFormatException ignored) {
        }
        KdFileInfo info = new KdFileInfo(item.fileId, item.name, item.ext, size, item.uploadDate);
        info.setGroupId(chatParams.groupId);
        info.setMsgId(item.msgId);
        Intent intent = new Intent(this, FilePreviewActivity.class);
        intent.putExtra("previewfile", info);
        startActivity(intent);
    }

    public void openTraceless(TracelessMsgEntity item) {
        new AlertDialog.Builder(this)
                .setMessage(item.oriContent != null ? item.oriContent : item.content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
