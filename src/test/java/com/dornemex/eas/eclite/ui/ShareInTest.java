package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.contact.ThirstIntentToPersonContactActivity;
import com.galvonex.contact.personselected.presenter.PersonSelectPresenter;
import com.galvonex.contact.personselected.share.ShareTargetSelector;
import com.galvonex.guide.GuideActivity;
import com.galvonex.im.EmotionPanelTest;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.forward.ForwardDialog;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ObjectHolder;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import backend.StandInServer;

/** Sharing into the app: what another app shares reaches the chosen people with its content and type. */
@RunWith(RobolectricTestRunner.class)
public class ShareInTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** Asks the stand-in a path as the holder of the token (none: a sign-in), with a form body; answers data. */
    public static Object ask(StandInServer server, String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("openToken", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = org.apache.commons.io.IOUtils.toByteArray(c.getInputStream());
        return new JSONObject(new String(body, StandardCharsets.UTF_8)).get("data");
    }

    /** Another account (made at its first sign-in): its user fields and token. */
    public static JSONObject account(StandInServer server, String phone) throws Exception {
        return (JSONObject) ask(server, "openaccess/oauth/accessToken", null, "userName=" + phone + "&passWord=secret");
    }

    /** Signs in on the login screen from the app's start; answers the home screen. */
    public static Activity signIn(String phone) throws Exception {
        Activity login = AppStart.launch(null, 8000);
        if (login instanceof GuideActivity) {
            login.findViewById(R.id.act_guide_skip).performClick();
            login = AppStart.followUntil(login, LoginActivity.class, 20000);
        }
        AppStart.signIn(login, phone, "secret");
        Activity home = AppStart.followUntil(login, HomeMainFragmentActivity.class, 30000);
        assertTrue(AppStart.screen(home), home instanceof HomeMainFragmentActivity);
        return home;
    }

    /** Opens the home's quick-action menu (its title icon's action) and taps the row of the text; answers the next screen. */
    public static Activity tapHomeMenu(Activity home, int text, Class<? extends Activity> target) throws Exception {
        ((HomeMainFragmentActivity) home).openPopupMenu();
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, home.getString(text),
                android.view.View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        return AppStart.followUntil(home, target, 10000);
    }

    static PersonDetail person(JSONObject account) throws Exception {
        PersonDetail p = new PersonDetail();
        p.id = account.getString("id");
        p.wbUserId = p.id;
        p.name = account.getString("name");
        return p;
    }

    /** The last message of the receiver's newest chat. */
    public static JSONObject lastMessage(StandInServer server, JSONObject receiver) throws Exception {
        org.json.JSONArray list = ((JSONObject) ask(server, "xuntong/ecLite/convers/v4/groupList", receiver.getString("token"), ""))
                .getJSONArray("list");
        return list.length() == 0 ? null : list.getJSONObject(list.length() - 1).optJSONObject("lastMsg");
    }

    /** The receiver's last message once one has come (5 s at most), while the app runs. */
    static JSONObject arrived(StandInServer server, Activity running, JSONObject receiver) throws Exception {
        JSONObject msg = null;
        for (int i = 0; i < 100 && msg == null; i++) {
            AppStart.followFrom(running, 50);
            msg = lastMessage(server, receiver);
        }
        assertTrue(server.requests().toString(), msg != null);
        return msg;
    }

    @Test
    public void textSharedToTwoPersonsArrivesWithItsContent() throws Exception {
        StandInServer server = AppStart.startServer();
        JSONObject bea = account(server, "13800002101");
        JSONObject cal = account(server, "13800002102");
        Activity home = signIn("13800002100");

        ObjectHolder.getInstance().setValue(Arrays.asList(person(bea), person(cal)));
        Intent share = new Intent(home, DialogShareChoiceActivity.class).putExtra("shareType", "1")
                .putExtra("text", "Meeting moved to 15:30").putExtra("groupId", "")
                .putExtra("personIdArray", new String[]{bea.getString("id"), cal.getString("id")});
        Robolectric.buildActivity(DialogShareChoiceActivity.class, share).setup();
        ((ForwardDialog) ShadowDialog.getLatestDialog()).getSendButton().performClick();

        JSONObject msg = arrived(server, home, cal);
        assertEquals("Meeting moved to 15:30", msg.getString("content"));
        assertEquals(2, msg.getInt("msgType"));
        assertEquals("Meeting moved to 15:30", lastMessage(server, bea).getString("content"));
    }

    @Test
    public void textSharedToTwoPersonsIsSentInTheChatThatOpens() throws Exception {
        StandInServer server = AppStart.startServer();
        JSONObject gil = account(server, "13800002171");
        JSONObject hal = account(server, "13800002172");
        Activity home = signIn("13800002170");

        // The person picker hands the shared text to its share helper; two colleagues are picked: their new group
        Intent share = new Intent().putExtra("intent_sendlocalfile_object", new ArrayList<Object>(Arrays.asList("Lunch at noon?")));
        Activity picker = Robolectric.buildActivity(Activity.class, share).setup().get();
        ShareTargetSelector selector = new ShareTargetSelector(share, picker);
        selector.setCallback(new PersonSelectPresenter(picker, "A"));
        selector.initData();
        selector.loadShareData();
        selector.shareAfterCreatingUsers(false, Arrays.asList(gil.getString("id"), hal.getString("id")),
                Arrays.asList(person(gil), person(hal)), new ArrayList<String>(), new ArrayList<PersonDetail>());
        Activity chat = AppStart.followUntil(picker, ChatActivity.class, 10000);
        assertTrue(AppStart.screen(chat), chat instanceof ChatActivity);
        // ... named after its members, as it was given no name
        assertEquals("13800002170、13800002171、13800002172",
                ((android.widget.TextView) chat.findViewById(R.id.im_chat_title)).getText().toString());

        JSONObject msg = arrived(server, home, gil);
        assertEquals("Lunch at noon?", msg.getString("content"));
        assertEquals(chat.getIntent().getStringExtra("groupId"), msg.getString("groupId"));
    }

    @Test
    public void imageSharedToTwoPersonsIsUploadedAndArrivesAsAPicture() throws Exception {
        StandInServer server = AppStart.startServer();
        JSONObject eve = account(server, "13800002161");
        JSONObject fay = account(server, "13800002162");
        Activity home = signIn("13800002160");
        File photo = new File(home.getCacheDir(), "photo.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (OutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        ObjectHolder.getInstance().setValue(Arrays.asList(person(eve), person(fay)));
        Intent share = new Intent(home, DialogShareChoiceActivity.class).putExtra("shareType", "2")
                .putExtra("imageDataFile", photo.getPath()).putExtra("groupId", "")
                .putExtra("personIdArray", new String[]{eve.getString("id"), fay.getString("id")});
        Robolectric.buildActivity(DialogShareChoiceActivity.class, share).setup();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ForwardDialog); i++) {
            AppStart.followFrom(home, 50);
        }
        ((ForwardDialog) ShadowDialog.getLatestDialog()).getSendButton().performClick();

        JSONObject msg = arrived(server, home, fay);
        // A shared file message (8) whose file is a picture (ftype 1).
        assertEquals(8, msg.getInt("msgType"));
        JSONObject param = msg.getJSONObject("param");
        assertEquals(1, param.getInt("ftype"));
        assertEquals("png", param.getString("ext"));
        KdFileInfo file = new KdFileInfo();
        file.setFileId(param.getString("file_id"));
        assertEquals(photo.length(), org.apache.commons.io.IOUtils.toByteArray(new URL(file.getDownloadUrl()).openStream()).length);

        // the receiver's phone shows the picture in the chat
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        signIn("13800002162");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("groupId", msg.getString("groupId"))).setup().get();
        for (int i = 0; i < 100 && !EmotionPanelTest.pictureShown(chat); i++) {
            AppStart.followFrom(chat, 50);
        }
        assertTrue(server.requests().toString(), EmotionPanelTest.pictureShown(chat));
    }

    @Test
    public void sharedFileGoesAsAFileAndOpensForTheReceiver() throws Exception {
        StandInServer server = AppStart.startServer();
        JSONObject dan = account(server, "13800002111");
        Activity home = signIn("13800002110");
        File minutes = new File(home.getCacheDir(), "minutes.txt");
        FileUtils.writeStringToFile(minutes, "Minutes: budget approved", StandardCharsets.UTF_8);

        Intent send = new Intent(Intent.ACTION_SEND).setClass(home, ThirstIntentToPersonContactActivity.class)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(minutes));
        Activity share = Robolectric.buildActivity(ThirstIntentToPersonContactActivity.class, send).setup().get();
        Intent picked = new Intent().putExtra("select_cloudhub_contact_result", new ArrayList<>(Arrays.asList(person(dan))));
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivity(), Activity.RESULT_OK, picked);

        JSONObject msg = arrived(server, home, dan);
        assertEquals(8, msg.getInt("msgType"));
        JSONObject param = msg.getJSONObject("param");
        assertEquals("minutes.txt", param.getString("name"));
        assertEquals(0, param.getInt("ftype"));
        // The receiver opens it: the file of that id downloads with the bytes sent.
        KdFileInfo file = new KdFileInfo();
        file.setFileId(param.getString("file_id"));
        assertEquals("Minutes: budget approved", new String(org.apache.commons.io.IOUtils.toByteArray(
                new URL(file.getDownloadUrl()).openStream()), StandardCharsets.UTF_8));
    }
}
