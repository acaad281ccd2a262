package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.openserver.ExtraFriendSyncManager;
import com.dornemex.eas.eclite.message.MessageFileUtils;
import com.dornemex.eas.eclite.ui.ChatFilesActivity;
import com.dornemex.eas.eclite.ui.MergeMsgChatRecordActivity;
import com.galvonex.contact.adapters.ContactCursorAdapter;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.chat.ui.ChatSettingActivity;
import com.galvonex.im.chat.ui.FixVoiceMsgActivity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.imsdk.ImSdk;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.CreateMergeMsgRequest;
import com.galvonex.im.group.filter.cache.GroupClassifyCache;
import com.galvonex.ui.activity.GroupClassifyActivity;
import com.galvonex.ui.activity.GroupFileMoveActivity;
import com.melvenix.android.util.SchemeRouter;
import com.galvonex.search.nav.SearchRouter;
import com.dornemex.eas.eclite.VoicePlayer;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.ui.fragment.OutSideFriendsActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.util.AppNavigator;
import backend.StandInServer;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import ru.truba.touchgallery.bean.ImageItem;
import ru.truba.touchgallery.bean.MediaItem;

/**
 * The chat's jobs from the app's start: a colleague ("-b", signed in straight at the stand-in) has chats with the
 * user, who signs in on the login screen; what the user does in the chat reaches the stand-in, and the colleague
 * reads it there with its own token.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private String me;
    private String other;
    private String otherToken;

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** Answers the stand-in's data for the path (body: JSON, or a multipart text), or fails. */
    static JSONObject post(String path, Object body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppStart.startServer().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject envelope = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(envelope.toString(), envelope.getBoolean("success"));
            return envelope.optJSONObject("data") != null ? envelope.getJSONObject("data")
                    : new JSONObject().put("list", envelope.getJSONArray("data"));
        }
    }

    /** The colleague's messages in its chat with the user (with: a group id, else the one-to-one chat). */
    private JSONArray othersView(String groupId) throws Exception {
        JSONObject ask = new JSONObject().put("token", otherToken).put("count", 50);
        return post("xuntong/ecLite/convers/msgList.action", groupId == null ? ask.put("userId", me) : ask.put("groupId", groupId))
                .getJSONArray("list");
    }

    /** The colleague signs in at the stand-in; the user then signs in on the login screen and home shows. */
    private Activity signIn(String account) throws Exception {
        AppStart.startServer();
        JSONObject colleague = post("login", new JSONObject().put("userName", account + "-b").put("password", "pw"));
        other = colleague.getString("id");
        otherToken = colleague.getString("token");
        Activity home = AppStart.signInToHome(account, "pw");
        assertTrue(AppStart.screen(home), home instanceof HomeMainFragmentActivity);
        me = post("openaccess/oauth/verifyCredentials", new JSONObject().put("token", myToken())).getString("id");
        return home;
    }

    /** A group of the colleague, the user and a third member, made by the colleague. */
    private String teamGroup() throws Exception {
        return post("xuntong/ecLite/convers/v2/createGroup.action", new JSONObject().put("token", otherToken)
                .put("groupName", "Team").put("userIds", new JSONArray().put(me).put("u-third"))).getString("groupId");
    }

    private String sendAsColleague(JSONObject message) throws Exception {
        return post("xuntong/ecLite/convers/send.action", message.put("token", otherToken)).getString("msgId");
    }

    /** The colleague sends a voice message with its recording, as its app's file send does (multipart). */
    private String sendVoiceAsColleague(String group, String text, String recording) throws Exception {
        StringBuilder body = new StringBuilder();
        for (String[] field : new String[][]{{"token", otherToken}, {"groupId", group}, {"msgType", "3"}, {"msgLen", "4"},
                {"content", "[voice]"}, {"param", new JSONObject().put("recognizedText", text).toString()}}) {
            body.append("--part\r\nContent-Disposition: form-data; name=\"").append(field[0]).append("\"\r\n\r\n")
                    .append(field[1]).append("\r\n");
        }
        body.append("--part\r\nContent-Disposition: form-data; name=\"file\"; filename=\"voice.amr\"\r\n\r\n")
                .append(recording).append("\r\n--part--\r\n");
        return post("xuntong/ecLite/convers/sendFile.action", body).getString("msgId");
    }

    private static String myToken() {
        return com.dornemex.emp.config.store.PreferenceStore.getInstance().getOpenToken();
    }

    static ChatActivity open(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** Lets the main looper and the app's background work run until the condition holds (10 s at most). */
    static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !condition.call(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        List<String> asked = AppStart.startServer().requests();
        asked.removeIf(r -> r.endsWith("msgList.action"));
        assertTrue(asked.subList(Math.max(0, asked.size() - 25), asked.size()).toString(), condition.call());
    }

    /** The chat's list laid out at phone size; the views that show the text. */
    static List<View> shown(Activity chat, String text) {
        RecyclerView list = (RecyclerView) chat.findViewById(chat instanceof ChatActivity ? R.id.im_chat_list : R.id.rv_records);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        ArrayList<View> views = new ArrayList<>();
        list.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    /** Long-presses the message that shows the text and taps its menu's item of that label. */
    private static void longPressMenu(Activity chat, String text, int label) {
        bubble(chat, text).performLongClick();
        ArrayList<View> items = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, chat.getString(label),
                View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
    }

    @Test
    public void imageAndFilePickedInAChatReachAPersonAndAGroupWithTheirUploadsIds() throws Exception {
        signIn("13800002001");
        String group = teamGroup();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.pdf");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("quarterly plan".getBytes(StandardCharsets.UTF_8));
        }

        for (Intent to : new Intent[]{new Intent().putExtra("userId", other), new Intent().putExtra("groupId", group)}) {
            ChatActivity chat = open(to);
            chat.findViewById(R.id.im_chat_image).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(MultiImageChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
            ImageItem picked = new ImageItem();
            picked.setData(image.getPath());
            ArrayList<MediaItem> images = new ArrayList<>();
            images.add(picked);
            shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(MultiImageChooseActivity.RESULT, images));
            chat.findViewById(R.id.im_chat_file).performClick();
            pick = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        }

        Set<String> uploaded = new HashSet<>();
        for (String groupId : new String[]{null, group}) {
            until(() -> othersView(groupId).length() == 2);
            for (int i = 0; i < 2; i++) {
                uploaded.add(othersView(groupId).getJSONObject(i).getJSONObject("param").getString("file_id"));
            }
        }
        JSONArray mine = post("docrest/doc/user/myDocs", new JSONObject().put("token", myToken())).getJSONArray("list");
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < mine.length(); i++) {
            ids.add(mine.getJSONObject(i).getString("fileId"));
        }
        assertEquals(4, uploaded.size());
        assertEquals(ids, uploaded);
    }

    @Test
    public void fileSentInAGroupMovesFromItsLongPressMenuToANewFolderOfTheGroupFiles() throws Exception {
        Activity home = signIn("13800002046");
        String group = teamGroup();
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        until(() -> Cache.loadGroup(group) != null);
        SearchRouter.openGroupChat(home, Cache.loadGroup(group));
        ChatActivity chat = (ChatActivity) AppStart.followUntil(home, ChatActivity.class, 5000);
        File doc = new File(chat.getCacheDir(), "budget.pdf");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("q3 budget".getBytes(StandardCharsets.UTF_8));
        }
        chat.findViewById(R.id.im_chat_file).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        until(() -> othersView(group).length() == 1 && chat.getMessages().get(0).status == 1);

        longPressMenu(chat, "budget.pdf", R.string.longclick_menu_move_file);
        Activity picker = AppStart.followUntil(chat, GroupFileMoveActivity.class, 5000);
        assertEquals(View.GONE, ((GroupFileMoveActivity) picker).getTitleBar().getTopRightBtn().getVisibility());
        picker.findViewById(R.id.group_file_folder_create).performClick();
        assertEquals(picker.getString(R.string.group_file_folder_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) picker.findViewById(R.id.group_file_folder_name)).setText("Budgets");
        picker.findViewById(R.id.group_file_folder_create).performClick();
        ListView folders = (ListView) picker.findViewById(R.id.group_file_folders);
        until(() -> folders.getCount() == 1);
        shadowOf(folders).performItemClick(0);
        until(picker::isFinishing);

        // the colleague's group file link in the chat, tapped
        sendAsColleague(new JSONObject().put("groupId", group).put("msgType", 0).put("content", "Group files")
                .put("param", new JSONObject().put("webpageUrl", "cloudhub://groupfile")));
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        until(() -> shown(chat, "Group files").size() == 1);
        tap(shown(chat, "Group files").get(0));
        Activity files = AppStart.followUntil(chat, ChatFilesActivity.class, 5000);
        assertEquals(Cache.loadGroup(group).groupName, ((ChatFilesActivity) files).getTitleBar().getTopTitle());
        assertFalse(((ChatFilesActivity) files).getTitleBar().getTopTitle().isEmpty());
        until(() -> AppStart.screen(files).contains(" in Budgets\n"));
        assertTrue(AppStart.screen(files), AppStart.screen(files).contains("TextView: budget.pdf\n"));
        // its folder opens with the file in it
        ArrayList<View> folder = new ArrayList<>();
        files.getWindow().getDecorView().findViewsWithText(folder, "Budgets", View.FIND_VIEWS_WITH_TEXT);
        tap(folder.get(0));
        Activity in = Robolectric.buildActivity(ChatFilesActivity.class, shadowOf(files).getNextStartedActivity()).setup().get();
        until(() -> AppStart.screen(in).contains("TextView: budget.pdf\n"));
    }

    @Test
    public void sentTextShowsOnceAfterARefreshAndItsLongPressMenuForwardsItToAnotherChat() throws Exception {
        signIn("13800002002");
        // the colleague's one-to-one chat with the user
        sendAsColleague(new JSONObject().put("toUserId", me).put("msgType", 2).put("content", "hi"));
        String group = teamGroup();
        ChatActivity chat = open(new Intent().putExtra("groupId", group));
        ((EditText) chat.findViewById(R.id.im_chat_input)).setText("see you at noon");
        chat.findViewById(R.id.im_chat_send).performClick();
        until(() -> othersView(group).length() == 1 && chat.getMessages().get(0).status == 1);

        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        until(() -> othersView(group).getJSONObject(0).getString("msgId").equals(chat.getMessages().get(0).msgId));
        assertEquals(1, chat.getMessages().size());
        assertEquals(1, shown(chat, "see you at noon").size());

        longPressMenu(chat, "see you at noon", R.string.longclick_menu_relay);
        forwardTo(chat, othersView(null).getJSONObject(0).getString("groupId"));

        until(() -> othersView(null).length() == 2);
        assertEquals("see you at noon", othersView(null).getJSONObject(1).getString("content"));
    }

    /** In the forward-target picker the chat opened, taps the recent chat of the group and sends. */
    private static void forwardTo(Activity chat, String groupId) throws Exception {
        Activity select = AppStart.followUntil(chat, ForwardingSelectActivity.class, 5000);
        assertTrue(AppStart.screen(select), select instanceof ForwardingSelectActivity);
        ListView chats = (ListView) select.findViewById(R.id.person_list_view);
        until(() -> chats.getAdapter().getCount() > chats.getHeaderViewsCount() + chats.getFooterViewsCount());
        for (int i = chats.getHeaderViewsCount(); i < chats.getAdapter().getCount() - chats.getFooterViewsCount(); i++) {
            if (groupId.equals(((com.dornemex.eas.eclite.model.Group) chats.getAdapter().getItem(i)).groupId)) {
                chats.performItemClick(null, i, i);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.im_forward_send).performClick();
    }

    /** The message bubble that shows the text (its tap and long press are the message's). */
    static View bubble(Activity chat, String text) {
        View bubble = shown(chat, text).get(0);
        while (bubble.getId() != R.id.message_content) {
            bubble = (View) bubble.getParent();
        }
        return bubble;
    }

    @Test
    public void messagesForwardedTogetherShowInAnotherChatAsOneRecordThatOpensThemForItsReader() throws Exception {
        String account = "13800002005";
        signIn(account);
        String group = teamGroup();
        sendAsColleague(new JSONObject().put("groupId", group).put("msgType", 2).put("content", "budget is 10k"));
        sendAsColleague(new JSONObject().put("groupId", group).put("msgType", 2).put("content", "due friday"));
        sendAsColleague(new JSONObject().put("toUserId", me).put("msgType", 2).put("content", "hi"));
        String pair = othersView(null).getJSONObject(0).getString("groupId");
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        until(() -> Cache.loadGroup(pair) != null);
        ChatActivity chat = open(new Intent().putExtra("groupId", group));
        until(() -> shown(chat, "due friday").size() == 1);

        longPressMenu(chat, "budget is 10k", R.string.longclick_menu_more);
        bubble(chat, "due friday").performClick();
        chat.findViewById(R.id.im_chat_merge_forward).performClick();
        forwardTo(chat, pair);
        until(() -> othersView(null).length() == 2);

        // the colleague reads the chat on the phone: one record, which opens both messages
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        AppStart.signInToHome(account + "-b", "pw");
        ChatActivity theirs = open(new Intent().putExtra("groupId", pair));
        String title = chat.getString(R.string.im_merge_record_title, "Team");
        until(() -> shown(theirs, title).size() == 1);
        assertEquals(2, theirs.getMessages().size());
        View card = shown(theirs, title).get(0);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity record = AppStart.followUntil(theirs, MergeMsgChatRecordActivity.class, 5000);
        assertTrue(AppStart.screen(record), record instanceof MergeMsgChatRecordActivity);
        until(() -> ((MergeMsgChatRecordActivity) record).getMessages().size() == 2);
        assertEquals("budget is 10k", ((MergeMsgChatRecordActivity) record).getMessages().get(0).content);
        assertEquals("due friday", ((MergeMsgChatRecordActivity) record).getMessages().get(1).content);
    }

    @Test
    public void mergedRecordShowsEachSenderAndPlaysItsVoice() throws Exception {
        String account = "13800002006";
        signIn(account);
        String group = teamGroup();
        String voice = sendVoiceAsColleague(group, "", "recorded voice");
        String mine = post("xuntong/ecLite/convers/send.action", new JSONObject().put("token", myToken())
                .put("groupId", group).put("msgType", 2).put("content", "noted")).getString("msgId");
        CreateMergeMsgRequest create = new CreateMergeMsgRequest(null);
        create.setParam(group, Arrays.asList(voice, mine));
        Intent open = new Intent().putExtra("mergeId", NetworkManager.getInstance().executeSync(create).getResult().mergeId);
        MergeMsgChatRecordActivity record = Robolectric.buildActivity(MergeMsgChatRecordActivity.class, open).setup().get();
        until(() -> shown(record, "noted").size() == 1);

        List<String> senders = new ArrayList<>();
        for (View name : shown(record, account)) {
            if (name.getId() == R.id.im_name) senders.add(((TextView) name).getText().toString());
        }
        assertEquals(Arrays.asList(account + "-b", account), senders);
        File file = new File(MessageFileUtils.getVoicePath(voice));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ((View) shown(record, "4\"").get(0).getParent()).performClick();
        until(() -> voice.equals(VoicePlayer.getCurrentMsgId()));
        VoicePlayer.stop();
    }

    @Test
    public void voiceMessagePlaysAndItsCorrectedTextIsSentAndShown() throws Exception {
        signIn("13800002003");
        String group = teamGroup();
        String voice = sendVoiceAsColleague(group, "meet at nime", "recorded voice");
        ChatActivity chat = open(new Intent().putExtra("groupId", group));
        until(() -> !shown(chat, "meet at nime").isEmpty());

        // The text corrected before the voice played (its recording not on the phone): sent with the colleague's.
        View text = shown(chat, "meet at nime").get(0);
        text.performClick();
        ShadowActivity.IntentForResult fix = shadowOf(chat).getNextStartedActivityForResult();
        FixVoiceMsgActivity fixer = Robolectric.buildActivity(FixVoiceMsgActivity.class, fix.intent).setup().get();
        ((EditText) fixer.findViewById(R.id.mEditText)).setText("meet at nine");
        fixer.getTitleBar().getSendBtn().performClick();
        shadowOf(chat).receiveResult(fix.intent, shadowOf(fixer).getResultCode(), shadowOf(fixer).getResultIntent());

        until(() -> !shown(chat, "meet at nine").isEmpty() && othersView(group).length() == 2);
        JSONObject corrected = othersView(group).getJSONObject(1).getJSONObject("param");
        assertEquals("meet at nine", corrected.getString("recognizedText"));
        assertTrue(corrected.getBoolean("recognizedTextIsFixed"));
        assertEquals(othersView(group).getJSONObject(0).getJSONObject("param").getString("file_id"),
                corrected.getString("file_id"));

        // The voice plays: its recording is fetched by its file id first.
        File file = new File(MessageFileUtils.getVoicePath(voice));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ((View) shown(chat, "meet at nime").get(0).getParent()).performClick();
        until(() -> voice.equals(VoicePlayer.getCurrentMsgId()));
        assertEquals("recorded voice", new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        VoicePlayer.stop();
    }

    @Test
    public void chatPrefetchedOnSyncOpensFromSearchAndMarksItsUnreadMessagesRead() throws Exception {
        Activity home = signIn("13800002004");
        String group = teamGroup();
        TeamCache.writeInt("prePullMsg", 1); // the team pre-pulls a changed chat's messages
        sendAsColleague(new JSONObject().put("groupId", group).put("msgType", 2).put("content", "first"));
        sendAsColleague(new JSONObject().put("groupId", group).put("msgType", 2).put("content", "second"));
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        // the sync that takes the change (the long link's or this push's) puts the chat's messages in the cache
        until(() -> Cache.loadGroup(group) != null && Cache.loadGroup(group).unreadCount == 2
                && Cache.loadMessages(group, null).size() == 2);
        TeamCache.writeInt("prePullMsg", 0);

        SearchRouter.openGroupChat(home, Cache.loadGroup(group));
        Activity chat = AppStart.followUntil(home, ChatActivity.class, 5000);
        assertEquals("Team", ((TextView) chat.findViewById(R.id.im_chat_title)).getText().toString());
        until(() -> shown(chat, "second").size() == 1);

        until(() -> post("xuntong/ecLite/convers/v4/groupList", new JSONObject().put("token", myToken()))
                .getJSONArray("list").getJSONObject(0).getInt("unreadCount") == 0);
    }

    /**
     * Messages that come back to back each ask for a chat-list sync; one asked for while another is under way runs
     * after it, from the watermark it saved: the Messages tab keeps the last message and the server's unread count.
     */
    @Test
    public void syncsAskedForBackToBackRunOneAfterAnotherAndKeepTheLastMessage() throws Exception {
        signIn("13740001001");
        String group = teamGroup();
        for (String text : new String[]{"one", "two", "three"}) {
            sendAsColleague(new JSONObject().put("groupId", group).put("msgType", 2).put("content", text));
        }
        until(() -> Cache.loadGroup(group) != null && String.valueOf(Cache.loadGroup(group).lastMsgContent).endsWith("three")
                && Cache.loadGroup(group).unreadCount == 3);

        StandInServer server = AppStart.startServer();
        for (int n = -1; n != server.requests().size(); Thread.sleep(1000)) n = server.requests().size();
        int sent = server.requests().size();
        synchronized (server) { // a slow server: the syncs' requests wait for it
            for (int i = 0; i < 3; i++) {
                ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
            }
            Thread.sleep(1000);
        }
        for (int n = -1; n != server.requests().size(); Thread.sleep(1000)) n = server.requests().size();
        List<String> syncs = server.requests().subList(sent, server.requests().size());
        syncs.removeIf(r -> !r.endsWith("convers/v4/groupList"));
        assertEquals("the first sync, then one for the two asked meanwhile", 2, syncs.size());
        assertTrue(Cache.loadGroup(group).lastMsgContent.endsWith("three"));
    }

    /**
     * A message that comes into an open chat, one-to-one or group, is read there: after Back and a restart neither the
     * stand-in nor the Messages tab counts it, while one that comes with the chat closed is counted unread.
     */
    @Test
    public void messageThatComesIntoAnOpenChatIsReadThereAndOneThatComesClosedIsUnread() throws Exception {
        Activity home = signIn("13730008001");
        List<String> groups = Arrays.asList(post("xuntong/ecLite/convers/send.action", new JSONObject().put("token", otherToken)
                .put("toUserId", me).put("msgType", 2).put("content", "which day?")).getString("groupId"), teamGroup());
        sendAsColleague(new JSONObject().put("groupId", groups.get(1)).put("msgType", 2).put("content", "which day?"));
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        until(() -> Cache.loadGroup(groups.get(1)) != null && Cache.loadGroup(groups.get(1)).unreadCount == 1);
        for (String group : groups) {
            ActivityController<ChatActivity> open = Robolectric.buildActivity(ChatActivity.class,
                    new Intent().putExtra("groupId", group)).setup();
            until(() -> shown(open.get(), "which day?").size() == 1);
            sendAsColleague(new JSONObject().put("groupId", group).put("msgType", 2).put("content", "3 is fine"));
            ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
            until(() -> shown(open.get(), "3 is fine").size() == 1);
            open.get().onBackPressed();
            open.pause().stop().destroy(); // as Android does after Back
        }
        sendAsColleague(new JSONObject().put("groupId", groups.get(1)).put("msgType", 2).put("content", "4 too"));
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        // on the Messages tab after the next sync, and after a restart
        for (Activity tab : new Activity[]{home, null}) {
            Activity shown = tab != null ? tab : AppStart.followUntil(AppStart.launch(null, 0), HomeMainFragmentActivity.class, 20000);
            until(() -> unreadRows(shown).contains("3 is fine") && unreadRows(shown).contains("13730008001-b: 4 too:1"));
        }
        JSONArray stored = post("xuntong/ecLite/convers/v4/groupList", new JSONObject().put("token", myToken())).getJSONArray("list");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject group = stored.getJSONObject(i);
            assertEquals(group.toString(), group.getString("groupId").equals(groups.get(1)) ? 1 : 0, group.getInt("unreadCount"));
        }
    }

    /** The Messages tab's rows: each chat's last message, ":unread" when its count shows. */
    private static List<String> unreadRows(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.ui_msg_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView unread = (TextView) row.findViewById(R.id.ui_msg_item_unread);
            rows.add(((TextView) row.findViewById(R.id.ui_msg_item_content)).getText()
                    + (unread.getVisibility() == View.VISIBLE ? ":" + unread.getText() : ""));
        }
        return rows;
    }

    /**
     * A notice's "Pin this chat" link tapped in the chat pins it at the stand-in, whose group list then carries it
     * (the next notice's sync keeps it pinned); its state=0 link unpins it.
     */
    @Test
    public void pinLinkPinsTheChatAndStateZeroUnpinsIt() throws Exception {
        signIn("13720009002");
        String group = teamGroup();
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        until(() -> Cache.loadGroup(group) != null);
        ChatActivity chat = open(new Intent().putExtra("groupId", group));
        for (String[] notice : new String[][]{{"Pin this chat", "1", "Chat pinned"}, {"Unpin this chat", "0", "Chat unpinned"}}) {
            sendAsColleague(new JSONObject().put("groupId", group).put("msgType", 0).put("content", notice[0])
                    .put("param", new JSONObject().put("webpageUrl", "cloudhub://pinnedgroup?state=" + notice[1])));
            ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
            until(() -> shown(chat, notice[0]).size() == 1);
            // pinned only before the unpin link: the notice's sync brought the group as the stand-in keeps it
            assertEquals(notice[1].equals("0"), Cache.loadGroup(group).isTop());
            tap(shown(chat, notice[0]).get(0));
            boolean pin = notice[1].equals("1");
            until(() -> notice[2].equals(ShadowToast.getTextOfLatestToast()) && Cache.loadGroup(group).isTop() == pin);
            assertEquals(pin ? 4 : 0, post("xuntong/ecLite/convers/v4/groupList", new JSONObject().put("token", myToken()))
                    .getJSONArray("list").getJSONObject(0).getInt("status") & 4);
        }
    }

    /** A chat pinned by its link is listed above a newer chat on the Messages tab, after a restart too; unpinned, by time. */
    @Test
    public void pinnedChatIsListedAboveNewerChatsOnTheMessagesTabUntilUnpinned() throws Exception {
        signIn("13730004001");
        List<String> names = Arrays.asList("Kestrel", "Plover");
        List<String> groups = new ArrayList<>();
        for (String name : names) {
            groups.add(post("xuntong/ecLite/convers/v2/createGroup.action", new JSONObject().put("token", otherToken)
                    .put("groupName", name).put("userIds", new JSONArray().put(me).put("u-third"))).getString("groupId"));
            sendAsColleague(new JSONObject().put("groupId", groups.get(groups.size() - 1)).put("msgType", 2).put("content", "hi"));
        }
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        until(() -> Cache.loadGroup(groups.get(1)) != null);
        for (String state : new String[]{"1", "0"}) {
            ChatActivity chat = open(new Intent().putExtra("groupId", groups.get(0)));
            SchemeRouter.openScheme(chat, "cloudhub://pinnedgroup?state=" + state, null);
            String done = chat.getString(state.equals("1") ? R.string.set_group_top_succ : R.string.cancel_group_top_succ);
            until(() -> done.equals(ShadowToast.getTextOfLatestToast()));
            chat.finish();
            Thread.sleep(1100); // Plover's next message a second newer than Kestrel's
            sendAsColleague(new JSONObject().put("groupId", groups.get(1)).put("msgType", 2).put("content", "newer " + state));
            // the phone's store holds it (a sync that was under way at the pin is set right by the next)
            until(() -> Cache.loadGroup(groups.get(0)).isTop() == state.equals("1"));
            // the app started anew lists the chats from its store and the sync
            Activity home = AppStart.followUntil(AppStart.launch(null, 0), HomeMainFragmentActivity.class, 20000);
            ListView list = (ListView) home.findViewById(R.id.ui_msg_list);
            List<String> rows = new ArrayList<>();
            until(() -> {
                rows.clear();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    String name = ((TextView) row.findViewById(R.id.ui_msg_item_name)).getText().toString();
                    if (names.contains(name)) {
                        rows.add(name + " " + ((TextView) row.findViewById(R.id.ui_msg_item_content)).getText());
                    }
                }
                return rows.size() == 2 && String.join(",", rows).contains("newer " + state);
            });
            assertEquals(rows.toString(), state.equals("1") ? names : Arrays.asList("Plover", "Kestrel"),
                    Arrays.asList(rows.get(0).split(" ")[0], rows.get(1).split(" ")[0]));
        }
    }

    /** Back from the chat to home, the pin link given to the launcher pins no chat: none is open. */
    @Test
    public void pinLinkWithNoChatOpenPinsNone() throws Exception {
        signIn("13730005001");
        String group = teamGroup();
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        until(() -> Cache.loadGroup(group) != null);
        ChatActivity chat = (ChatActivity) AppStart.followUntil(AppStart.launch("cloudhub://chat?groupId=" + group, 0),
                ChatActivity.class, 20000);
        chat.onBackPressed();
        // ... which the system follows with the chat's pause, stop and end
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(chat);
        system.callActivityOnStop(chat);
        system.callActivityOnDestroy(chat);
        AppStart.followUntil(AppStart.launch("cloudhub://pinnedgroup?state=1", 0), HomeMainFragmentActivity.class, 20000);
        // asked with no chat, the stand-in pins none
        until(() -> "Could not pin the chat".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Cache.loadGroup(group).isTop());
        JSONObject listed = post("xuntong/ecLite/convers/v4/groupList", new JSONObject().put("token", myToken()))
                .getJSONArray("list").getJSONObject(0);
        assertEquals(group + " 0", listed.getString("groupId") + " " + (listed.getInt("status") & 4));
    }

    @Test
    public void chatDetailLinkOpensTheChatsSettingsWhoseAddMembersBringsAThirdPersonIntoTheChat() throws Exception {
        String third = post("login", new JSONObject().put("userName", "13800004611-c").put("password", "pw")).getString("token");
        signIn("13800004611");
        String group = teamGroup();
        Activity settings = chatSettings(group, "message");
        assertEquals("Team", ((TextView) settings.findViewById(R.id.chat_setting_name)).getText().toString());
        ListView members = (ListView) settings.findViewById(R.id.chat_setting_members);
        assertEquals("13800004611-b", members.getAdapter().getItem(1));
        settings.findViewById(R.id.chat_setting_add).performClick();
        Activity picker = AppStart.followUntil(settings, PersonContactsSelectActivity.class, 5000);
        ListView people = (ListView) picker.findViewById(R.id.lv_select_persons);
        until(() -> people.getAdapter().getCount() > 0);
        ((EditText) picker.findViewById(R.id.txtSearchedit)).setText("13800004611-c");
        until(() -> people.getAdapter().getCount() == 1);
        people.performItemClick(null, 0, 0);
        picker.findViewById(R.id.confirm_btn).performClick();
        shadowOf(settings).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        until(() -> members.getAdapter().getCount() == 3 && "13800004611-c".equals(members.getAdapter().getItem(2)));
        // the third person has the chat and reads it
        JSONObject theirs = new JSONObject().put("token", third);
        assertEquals(group, post("xuntong/ecLite/convers/v4/groupList", theirs).getJSONArray("list").getJSONObject(0).getString("groupId"));
        assertEquals("Chat details", post("xuntong/ecLite/convers/msgList.action", theirs.put("groupId", group))
                .getJSONArray("list").getJSONObject(0).getString("content"));
    }

    /** The colleague's chat detail link in the group; the user opens the chat and taps it: the chat's settings. */
    private Activity chatSettings(String group, String push) throws Exception {
        sendAsColleague(new JSONObject().put("groupId", group).put("msgType", 0).put("content", "Chat details")
                .put("param", new JSONObject().put("webpageUrl", "cloudhub://chatdetail")));
        ImSdk.getInstance().pushCallback.onPush(push, "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        until(() -> Cache.loadGroup(group) != null);
        ChatActivity chat = open(new Intent().putExtra("groupId", group));
        until(() -> shown(chat, "Chat details").size() == 1);
        tap(shown(chat, "Chat details").get(0));
        return AppStart.followUntil(chat, ChatSettingActivity.class, 5000);
    }

    /** Taps the view, or the row around it that takes the tap. */
    private static void tap(View note) {
        while (!note.hasOnClickListeners()) {
            note = (View) note.getParent();
        }
        note.performClick();
    }

    /** An outside group's Add members offers the outside friends: its outside member shows checked; Leave group leaves it. */
    @Test
    public void outsideGroupsAddMembersOffersOutsideFriendsWhereTheChatIsLeft() throws Exception {
        signIn("13800004735");
        ExtraFriendSyncManager.getInstance(RuntimeEnvironment.getApplication()).updateIfNeeded("2019-12-31 00:00:00");
        String group = post("xuntong/ecLite/convers/v2/createGroup.action", new JSONObject().put("token", otherToken)
                .put("groupName", "Partners").put("userIds", new JSONArray().put(me).put("f1_ext"))).getString("groupId");
        Activity settings = chatSettings(group, "extMessage");
        // the user, the colleague who made it and the outside friend
        ListView members = (ListView) settings.findViewById(R.id.chat_setting_members);
        assertEquals(3, members.getAdapter().getCount());
        assertEquals("13800004735-b", members.getAdapter().getItem(1));
        settings.findViewById(R.id.chat_setting_add).performClick();
        Activity picker = AppStart.followUntil(settings, PersonContactsSelectActivity.class, 5000);
        picker.findViewById(R.id.tv_select_outside).performClick();
        Activity friends = AppStart.followUntil(picker, OutSideFriendsActivity.class, 5000);
        ListView list = (ListView) friends.findViewById(R.id.lv_cloudhub_all);
        ContactCursorAdapter rows = (ContactCursorAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Anna Kern (f1_ext) is the group's, Bob Marsh not
        until(() -> rows.getCount() == 3 && ((CheckedTextView) rows.getView(0, null, list)).isChecked());
        assertEquals(false, ((CheckedTextView) rows.getView(1, null, list)).isChecked());

        assertTrue(chatList().contains(group));
        friends.findViewById(R.id.tv_leave_group).performClick();
        until(() -> friends.isFinishing() && !chatList().contains(group));
        assertEquals("[]", post("xuntong/ecLite/convers/v4/extGroupList", new JSONObject().put("token", myToken())).getJSONArray("list").toString());
    }

    /** Leave group that the server refuses keeps the outside group in the chat list and the screen open. */
    @Test
    public void outsideGroupTheServerDoesNotLetGoStaysInTheChatList() throws Exception {
        signIn("13740009002");
        String group = post("xuntong/ecLite/convers/v2/createGroup.action", new JSONObject().put("token", otherToken)
                .put("groupName", "Partners").put("userIds", new JSONArray().put(me).put("f1_ext"))).getString("groupId");
        Activity settings = chatSettings(group, "extMessage");
        settings.findViewById(R.id.chat_setting_add).performClick();
        Activity picker = AppStart.followUntil(settings, PersonContactsSelectActivity.class, 5000);
        picker.findViewById(R.id.tv_select_outside).performClick();
        Activity friends = AppStart.followUntil(picker, OutSideFriendsActivity.class, 5000);
        ReplyServer refusing = new ReplyServer().reply("delGroupUser.action",
                "{\"success\":false,\"errorCode\":1,\"error\":\"busy\",\"data\":{}}");
        try {
            friends.findViewById(R.id.tv_leave_group).performClick();
            until(() -> friends.getString(R.string.outside_friends_leave_group_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            refusing.stop();
        }
        assertFalse(friends.isFinishing());
        assertTrue(chatList().contains(group));
    }

    /** The group ids of the Messages tab's chat list (the groups not left). */
    private static List<String> chatList() {
        List<String> ids = new ArrayList<>();
        try (Cursor c = ((AsyncTaskLoader<Cursor>) new GroupCacheDao(RuntimeEnvironment.getApplication()).getCursorLoader()).loadInBackground()) {
            while (c.moveToNext()) {
                ids.add(c.getString(c.getColumnIndex("groupId")));
            }
        }
        return ids;
    }

    @Test
    public void groupClassifyLinkMovesTheGroupToAnotherClassify() throws Exception {
        Activity home = signIn("13800002005");
        String group = teamGroup();
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        until(() -> Cache.loadGroup(group) != null);
        String link = "cloudhub://groupclassify?classifyid=k1&classifyname=Projects&groupid=" + group;

        ListView list = classifies(home, link, "Customers (0)");
        assertEquals("[Projects (0), recommended, Customers (0), Teams (0), None]", rows(list).toString());
        assertEquals(3, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(1);
        assertEquals("k2", GroupClassifyCache.getInstance().getClassifyByGroupId(group).id);

        list = classifies(home, link, "Customers (1)");
        assertEquals(1, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(2);
        until(() -> "k3".equals(GroupClassifyCache.getInstance().getClassifyByGroupId(group).id));
        assertTrue(AppStart.startServer().requests().toString().contains("classify/delGroupClassify"));
        assertEquals(0, GroupClassifyCache.getInstance().countGroupsInClassify("k2"));
    }

    /** Opens the classify link from home; answers the screen's list once it shows the row. */
    private static ListView classifies(Activity home, String link, String row) throws Exception {
        SchemeRouter.openScheme(home, link, null);
        ListView list = (ListView) AppStart.followUntil(home, GroupClassifyActivity.class, 5000).findViewById(R.id.group_classify_list);
        until(() -> rows(list).contains(row));
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }
}
