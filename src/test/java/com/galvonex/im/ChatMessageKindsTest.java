package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.MergeMsgChatRecordActivity;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.chat.ui.FixVoiceMsgActivity;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.impl.GroupListApi;
import com.galvonex.imsdk.impl.MessageFetchApi;
import com.galvonex.imsdk.impl.MessageSendApi;
import com.galvonex.imsdk.result.EidResult;
import com.galvonex.imsdk.result.SendResult;
import com.galvonex.imsdk.result.SingleMessageResult;
import com.melvenix.android.domain.KdFileInfo;
import com.zennonia.yzj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each kind of chat message the server holds shows in the chat with its own row (system and text-link
 * notes in the middle, call, voice, image, file and video, news, app share, merged record, unknown),
 * and a tap on the row does what that kind does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageKindsTest {

    /** Each test's own chat: the message cache keeps what earlier chats loaded. */
    private final String group = "g-kinds-" + java.util.UUID.randomUUID();

    /** The server's messages of the group. */
    static class Server implements GroupListApi, MessageFetchApi, MessageSendApi {
        final List<YunMessage> messages = Collections.synchronizedList(new ArrayList<YunMessage>());

        public void loadFullInnerGroups(String reqId, ResultCallback<EidResult<GroupInfo>> cb) { }
        public void loadIncInnerGroups(String reqId, String since, ResultCallback<EidResult<GroupInfo>> cb) { }
        public void loadFullExtGroups(String reqId, ResultCallback<EidResult<GroupInfo>> cb) { }
        public void loadIncExtGroups(String reqId, String since, ResultCallback<EidResult<GroupInfo>> cb) { }

        public void loadMessages(String groupId, String userId, int kind, String fromTime, String fromId, int count,
                                 ResultCallback<SingleMessageResult<YunMessage>> cb) {
            SingleMessageResult<YunMessage> page = new SingleMessageResult<>();
            page.setSuccess(true);
            page.groupId = groupId;
            page.setData(new ArrayList<>(messages));
            page.count = messages.size();
            cb.onResult(page);
        }

        public void markRead(String groupId, String userId, String localId, ResultCallback<Boolean> cb) { }
        public void prefetchMessages(String groupId, String fromId, ResultCallback<SingleMessageResult<YunMessage>> cb) { }

        public void send(YunMessage message, ResultCallback<SendResult> cb) { }
    }

    private final Server server = new Server();

    @Before
    public void setUp() {
        com.dornemex.emp.config.store.PreferenceStore.getInstance().putString("xt_me_userId", "u-kinds-me");
        ImConnectionManager.getInstance().setApis(server, server, server, null);
    }

    private void hold(String id, int type, String content, String param) {
        YunMessage m = new YunMessage();
        m.msgId = id;
        m.fromUserId = "u-other";
        m.nickname = "Other";
        m.content = content;
        m.msgLen = content.length();
        m.msgType = type;
        m.param = param;
        m.sendTime = "2026-12-12 10:0" + server.messages.size() + ":00";
        m.groupId = group;
        server.messages.add(m);
    }

    /** Opens the chat and lets its first page show, every row laid out. */
    private ChatActivity open() throws InterruptedException {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("groupId", group).putExtra("title", "Kinds")).setup().get();
        for (int i = 0; i < 100 && activity.getMessages().size() < server.messages.size(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(server.messages.size(), activity.getMessages().size());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.im_chat_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return activity;
    }

    private static View row(ChatActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.im_chat_list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** Taps the row where a person would: on the view that takes the click, from the given child up. */
    private static void tap(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing takes the tap", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String openedPage(ChatActivity activity) {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no page opened", page);
        return page.getStringExtra("webviewUrl");
    }

    @Test
    public void systemNoteShowsInTheMiddleAndOpensItsLink() throws Exception {
        hold("s1", 0, "Ann joined the group", "{\"webpageUrl\":\"http://example.test/notice/1\"}");
        ChatActivity activity = open();

        View row = row(activity, 0);
        assertNull("a middle note has no sender avatar", row.findViewById(R.id.im_avatar));
        assertEquals("Ann joined the group", text(row, R.id.im_text));
        tap(row.findViewById(R.id.im_text));
        assertEquals("http://example.test/notice/1", openedPage(activity));
    }

    @Test
    public void systemNoteWithNullKeywordsAndButtonsShowsInTheMiddle() throws Exception {
        hold("s2", 0, "Ann left the group", "{\"keywords\":null,\"buttons\":null}");
        ChatActivity activity = open();

        assertEquals("Ann left the group", text(row(activity, 0), R.id.im_text));
    }

    @Test
    public void textLinkNoteShowsItsTextWithoutLinkMarkupAndOpensItsLink() throws Exception {
        hold("t1", 5, "Please [h5 text=\"approve\" url=\"http://example.test/bill/7\"] the bill",
                "{\"attach\":[{\"name\":\"open\",\"value\":\"http://example.test/bill/7\"}],\"billId\":\"b7\"}");
        ChatActivity activity = open();

        View row = row(activity, 0);
        assertEquals("Please approve the bill", text(row, R.id.im_text));
        tap(row.findViewById(R.id.im_text));
        assertEquals("http://example.test/bill/7", openedPage(activity));
    }

    @Test
    public void callMessageShowsItsTextInABubble() throws Exception {
        hold("c1", 1, "Voice call ended 02:15", null);
        ChatActivity activity = open();

        View row = row(activity, 0);
        assertNotNull("a bubble from its sender", row.findViewById(R.id.im_avatar));
        assertEquals("Voice call ended 02:15", text(row, R.id.im_text));
    }

    @Test
    public void voiceMessagesShowTheirLengthAndRecognisedTextOpensTheFixScreen() throws Exception {
        hold("v1", 3, "", null);
        server.messages.get(0).msgLen = 5;
        hold("v2", 3, "", "{\"recognizedText\":\"see you at noon\"}");
        server.messages.get(1).msgLen = 3;
        ChatActivity activity = open();

        assertEquals("5\"", text(row(activity, 0), R.id.im_voice_length));
        View withText = row(activity, 1);
        assertEquals("3\"", text(withText, R.id.im_voice_length));
        assertEquals("see you at noon", text(withText, R.id.im_text));

        withText.findViewById(R.id.im_text).performClick();
        Intent fix = shadowOf(activity).getNextStartedActivity();
        assertEquals(FixVoiceMsgActivity.class.getName(), fix.getComponent().getClassName());
        assertEquals("see you at noon", ((VoiceMsgEntity) fix.getSerializableExtra("msg")).recognizedText);
    }

    @Test
    public void imageMessageShowsAndOpensItsPreview() throws Exception {
        hold("i1", 10, "[image]", "{\"file_id\":\"f-img\",\"name\":\"photo.jpg\",\"ext\":\"jpg\",\"width\":640,\"height\":480}");
        ChatActivity activity = open();

        View row = row(activity, 0);
        assertNotNull(row.findViewById(R.id.im_image));
        tap(row.findViewById(R.id.im_image));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("f-img", ((KdFileInfo) preview.getSerializableExtra("previewfile")).getFileId());
    }

    @Test
    public void fileAndVideoMessagesShowNameAndSizeAndOpenThePreview() throws Exception {
        hold("f1", 8, "[file]", "{\"file_id\":\"f-doc\",\"name\":\"plan.docx\",\"ext\":\"docx\",\"size\":\"2048\",\"ftype\":0}");
        hold("f2", 8, "[video]", "{\"file_id\":\"f-mov\",\"name\":\"demo.mp4\",\"ext\":\"mp4\",\"size\":\"9000\",\"ftype\":3}");
        ChatActivity activity = open();

        View file = row(activity, 0);
        assertEquals("plan.docx", text(file, R.id.im_title));
        assertEquals("2048", text(file, R.id.im_text));
        View video = row(activity, 1);
        assertEquals("demo.mp4", text(video, R.id.im_title));

        tap(file.findViewById(R.id.im_title));
        assertEquals("f-doc", ((KdFileInfo) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra("previewfile")).getFileId());
        // a moment later, as a person taps (the screen drops a second start of the same page at once)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(video.findViewById(R.id.im_title));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("f-mov", ((KdFileInfo) preview.getSerializableExtra("previewfile")).getFileId());
    }

    @Test
    public void newsMessagesShowTheirArticlesAndOpenTheFirst() throws Exception {
        hold("n1", 6, "news", "{\"model\":1,\"list\":[{\"title\":\"Q4 results\",\"text\":\"Up 12%\",\"url\":\"http://example.test/q4\"}]}");
        hold("n2", 6, "news", "{\"model\":3,\"list\":[{\"title\":\"Lead story\",\"text\":\"a\",\"url\":\"http://example.test/lead\"},"
                + "{\"title\":\"Second story\",\"text\":\"b\",\"url\":\"http://example.test/second\"}]}");
        ChatActivity activity = open();

        View single = row(activity, 0);
        assertEquals("Q4 results", text(single, R.id.im_title));
        assertEquals("Up 12%", text(single, R.id.im_text));
        View multi = row(activity, 1);
        assertEquals("Lead story", text(multi, R.id.im_title));
        assertEquals("Second story", text(multi, R.id.im_text));

        tap(multi.findViewById(R.id.im_title));
        assertEquals("http://example.test/lead", openedPage(activity));
    }

    @Test
    public void appShareMessageShowsItsCardAndOpensItsPage() throws Exception {
        hold("a1", 7, "Shared from Notes", "{\"title\":\"Meeting notes\",\"appName\":\"Notes\","
                + "\"webpageUrl\":\"http://example.test/notes/3\",\"thumbUrl\":\"\"}");
        ChatActivity activity = open();

        View row = row(activity, 0);
        assertEquals("Meeting notes", text(row, R.id.im_title));
        assertEquals("Shared from Notes", text(row, R.id.im_text));
        tap(row.findViewById(R.id.im_title));
        assertEquals("http://example.test/notes/3", openedPage(activity));
    }

    @Test
    public void mergedRecordShowsItsSummaryAndOpensTheRecord() throws Exception {
        hold("m1", 16, "[chat record]", "{\"mergeId\":\"mg-5\",\"title\":\"Chat of Ann and Bo\",\"content\":\"Ann: hi\\nBo: hello\"}");
        ChatActivity activity = open();

        View row = row(activity, 0);
        assertEquals("Chat of Ann and Bo", text(row, R.id.im_title));
        assertEquals("Ann: hi\nBo: hello", text(row, R.id.im_text));
        tap(row.findViewById(R.id.im_title));
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(MergeMsgChatRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("mg-5", record.getStringExtra("mergeId"));
    }

    @Test
    public void unknownKindShowsTheUpdateHint() throws Exception {
        hold("u1", 99, "future thing", null);
        ChatActivity activity = open();

        View row = row(activity, 0);
        assertEquals(activity.getString(R.string.im_unknown_msg), text(row, R.id.im_text));
        tap(row.findViewById(R.id.im_text));
        assertEquals(activity.getString(R.string.im_unknown_msg_tip), ShadowToast.getTextOfLatestToast());
    }
}
