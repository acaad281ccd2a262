package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.imsdk.ImSdk;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.impl.GroupListApi;
import com.galvonex.imsdk.impl.MessageFetchApi;
import com.galvonex.imsdk.impl.MessageSendApi;
import com.galvonex.imsdk.result.EidResult;
import com.galvonex.imsdk.result.SendResult;
import com.galvonex.imsdk.result.SingleMessageResult;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat screen over the IM connection, with the server side of the IM SDK (conversation list,
 * message pages, send) answered here: what the server holds shows in the chat, a pushed "message"
 * command brings new messages in, and typed text is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static final String GROUP = "g-chat-1";

    /** The server's messages of the group, and what was sent to it. */
    static class Server implements GroupListApi, MessageFetchApi, MessageSendApi {
        final List<YunMessage> messages = Collections.synchronizedList(new ArrayList<YunMessage>());
        final List<YunMessage> sent = Collections.synchronizedList(new ArrayList<YunMessage>());
        volatile String lastSince = "unset";
        volatile int lastKind;
        volatile String lastUserId;

        static YunMessage message(String id, String text, String time) {
            YunMessage m = new YunMessage();
            m.msgId = id;
            m.fromUserId = "u-other";
            m.nickname = "Other";
            m.content = text;
            m.msgLen = text.length();
            m.msgType = 2;
            m.sendTime = time;
            m.groupId = GROUP;
            return m;
        }

        private void groups(String since, ResultCallback<EidResult<GroupInfo>> cb) {
            lastSince = since;
            GroupInfo g = new GroupInfo();
            g.groupId = GROUP;
            g.groupName = "Team";
            g.groupType = 2;
            EidResult<GroupInfo> page = new EidResult<>();
            page.setSuccess(true);
            page.setData(new ArrayList<>(Collections.singletonList(g)));
            page.setUpdateTime("2026-12-12 10:05:00");
            cb.onResult(page);
        }

        public void loadFullInnerGroups(String reqId, ResultCallback<EidResult<GroupInfo>> cb) { groups(null, cb); }
        public void loadIncInnerGroups(String reqId, String since, ResultCallback<EidResult<GroupInfo>> cb) { groups(since, cb); }
        public void loadFullExtGroups(String reqId, ResultCallback<EidResult<GroupInfo>> cb) { }
        public void loadIncExtGroups(String reqId, String since, ResultCallback<EidResult<GroupInfo>> cb) { }

        public void loadMessages(String groupId, String userId, int kind, String fromTime, String fromId, int count,
                                 ResultCallback<SingleMessageResult<YunMessage>> cb) {
            lastKind = kind;
            lastUserId = userId;
            SingleMessageResult<YunMessage> page = new SingleMessageResult<>();
            page.setSuccess(true);
            page.groupId = groupId;
            page.setData(new ArrayList<>(messages));
            page.count = messages.size();
            cb.onResult(page);
        }

        public void markRead(String groupId, String userId, String localId, ResultCallback<Boolean> cb) { }
        public void prefetchMessages(String groupId, String fromId, ResultCallback<SingleMessageResult<YunMessage>> cb) { }

        public void send(YunMessage message, ResultCallback<SendResult> cb) {
            sent.add(message);
            SendResult result = new SendResult();
            result.setMessage(message);
            result.setSuccess(true);
            result.setGroupId(GROUP);
            result.setMsgId("server-" + message.msgId);
            result.setSendTime("2026-12-12 10:06:00");
            cb.onResult(result);
        }
    }

    private final Server server = new Server();

    @Before
    public void setUp() {
        // the chat's own user, whose conversation list has not been fetched yet
        com.dornemex.emp.config.store.PreferenceStore.getInstance().putString("xt_me_userId", "u-chat-me");
        ImConnectionManager.getInstance().setApis(server, server, server, null);
    }

    @After
    public void tearDown() {
        com.dornemex.emp.config.store.PreferenceStore.getInstance().remove("xt_me_userId");
    }

    private ChatActivity open() {
        return open(new Intent().putExtra("groupId", GROUP).putExtra("title", "Team"));
    }

    private ChatActivity open(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** Lets the loader's background pull and its hand-over to the main thread finish. */
    private static void settle(ChatActivity activity, int expected) throws InterruptedException {
        for (int i = 0; i < 100 && activity.getMessages().size() < expected; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.im_chat_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    private static List<String> shownTexts(ChatActivity activity) {
        List<String> texts = new ArrayList<>();
        collect((ViewGroup) activity.findViewById(R.id.im_chat_list), texts);
        return texts;
    }

    private static void collect(ViewGroup group, List<String> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == R.id.im_text && child instanceof TextView) out.add(((TextView) child).getText().toString());
            if (child instanceof ViewGroup) collect((ViewGroup) child, out);
        }
    }

    @Test
    public void pushedMessageCommandBringsTheNewMessageIntoTheChat() throws Exception {
        server.messages.add(Server.message("m1", "hello team", "2026-12-12 10:00:00"));
        ChatActivity activity = open();
        settle(activity, 1);
        assertEquals(Collections.singletonList("hello team"), shownTexts(activity));

        server.messages.add(Server.message("m2", "news arrived", "2026-12-12 10:05:00"));
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2026-12-12 10:05:00\"}");
        settle(activity, 2);

        assertEquals(2, activity.getMessages().size());
        assertTrue(shownTexts(activity).contains("news arrived"));
    }

    @Test
    public void typedTextIsSentToTheChatAndShownAsSent() throws Exception {
        ChatActivity activity = open();
        ((EditText) activity.findViewById(R.id.im_chat_input)).setText("on my way");
        activity.findViewById(R.id.im_chat_send).performClick();
        settle(activity, 1);

        assertEquals(1, server.sent.size());
        YunMessage sent = server.sent.get(0);
        assertEquals("on my way", sent.content);
        assertEquals(2, sent.msgType);
        assertEquals(GROUP, sent.groupId);
        RecMessageItem shown = activity.getMessages().get(0);
        assertEquals(1, shown.status);
        assertEquals("", ((EditText) activity.findViewById(R.id.im_chat_input)).getText().toString());
    }

    @Test
    public void redPacketInTheChatOpensItsPageOnTap() throws Exception {
        YunMessage packet = Server.message("m-rp", "[red packet]", "2026-12-12 10:00:00");
        packet.msgType = 19;
        packet.groupId = "g-rp";
        packet.param = "{\"redId\":\"rp-7\",\"redType\":1,\"senderOpenId\":\"o-9\",\"redMessage\":\"Happy new year\"}";
        server.messages.add(packet);
        ChatActivity activity = open(new Intent().putExtra("groupId", "g-rp"));
        settle(activity, 1);

        TextView title = findText((ViewGroup) activity.findViewById(R.id.im_chat_list), "Happy new year");
        ((View) title.getParent()).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        String url = page.getStringExtra("webviewUrl");
        assertTrue(url, url.contains("redpacket/open?redId=rp-7&groupId=g-rp&senderOpenId=o-9"));
        assertTrue(url, url.endsWith("redType=1"));
    }

    @Test
    public void publicAccountChatLoadsAndSendsAsThatAccount() throws Exception {
        YunMessage news = Server.message("p1", "weekly news", "2026-12-12 10:00:00");
        news.groupId = "g-pub";
        server.messages.add(news);
        ChatActivity activity = open(new Intent().putExtra("groupId", "g-pub").putExtra("publicId", "pub-3"));
        settle(activity, 1);
        assertEquals(3, server.lastKind);
        assertEquals("pub-3", server.lastUserId);
        assertEquals(Collections.singletonList("weekly news"), shownTexts(activity));

        ((EditText) activity.findViewById(R.id.im_chat_input)).setText("subscribe");
        activity.findViewById(R.id.im_chat_send).performClick();
        settle(activity, 2);
        assertEquals("pub-3", server.sent.get(0).publicId);
    }

    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return (TextView) child;
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
