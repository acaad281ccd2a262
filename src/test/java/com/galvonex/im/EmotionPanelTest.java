package com.galvonex.im;

import static com.galvonex.im.ChatJobsTest.open;
import static com.galvonex.im.ChatJobsTest.post;
import static com.galvonex.im.ChatJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.Cache;
import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.imsdk.ImSdk;
import com.melvenix.android.data.registry.EmoticonRegistry;
import com.melvenix.android.ui.activity.EmotionEditActivity;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.ui.entity.EmotionEditListItem;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.EmojiHelper;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import ru.truba.touchgallery.bean.ImageItem;
import ru.truba.touchgallery.bean.MediaItem;

/** The chat's emoticon panel and one's own stickers, from the app's start, with a colleague ("-b"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmotionPanelTest {

    private String other;
    private String otherToken;

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** The colleague signs in at the stand-in; the user signs in on the login screen (a new process's registry). */
    private void signIn(String account) throws Exception {
        JSONObject colleague = post("login", new JSONObject().put("userName", account + "-b").put("password", "pw"));
        other = colleague.getString("id");
        otherToken = colleague.getString("token");
        AppStart.signInToHome(account, "pw");
        EmoticonRegistry.getInstance().reset();
    }

    /** The open chat laid out at phone size; the grid of the panel's shown page (page: the category to swipe to). */
    private static ViewGroup panelGrid(ChatActivity chat, int page) {
        ViewPager panel = (ViewPager) chat.findViewById(R.id.im_chat_emotion_panel);
        panel.setCurrentItem(page, false);
        AppStart.layOut(chat);
        ViewGroup shown = shownPage(panel);
        ViewGroup grid = (ViewGroup) shownPage((ViewPager) shown.findViewById(R.id.ui_emotion_packet_pager))
                .findViewById(R.id.ui_emotion_page_grid);
        int[] at = new int[2];
        grid.getLocationOnScreen(at);
        assertTrue("panel on screen", at[1] >= 0 && at[1] + grid.getHeight() <= 1280 && grid.getHeight() > 0);
        return grid;
    }

    private static ViewGroup shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ViewGroup) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** A finger's tap on the grid's cell. */
    private static void tap(ViewGroup grid, int cell) {
        View v = grid.getChildAt(cell);
        float x = v.getLeft() + v.getWidth() / 2f;
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Whether the chat's picture bubble shows its picture (not the grey box it has until then, or on a failure). */
    public static boolean pictureShown(ChatActivity chat) {
        AppStart.layOut(chat);
        ImageView image = (ImageView) chat.findViewById(R.id.im_chat_list).findViewById(R.id.im_image);
        return image != null && image.getDrawable() != null && !(image.getDrawable() instanceof GradientDrawable);
    }

    /** Whether the chat's text bubble shows its smiley as a picture. */
    private static boolean smileyShown(ChatActivity chat) {
        AppStart.layOut(chat);
        TextView text = (TextView) chat.findViewById(R.id.im_chat_list).findViewById(R.id.im_text);
        return text != null && text.getText() instanceof Spanned
                && ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length == 1;
    }

    private static GridView stickers(Activity manage) {
        return (GridView) manage.findViewById(R.id.emotion_edit_grid);
    }

    /** A tap on the manage screen's tile. */
    private static void tapTile(Activity manage, int tile) {
        AppStart.layOut(manage);
        stickers(manage).performItemClick(stickers(manage).getChildAt(tile), tile, tile);
    }

    private static String myId() throws Exception {
        return post("openaccess/oauth/verifyCredentials", new JSONObject().put("token", myToken())).getString("id");
    }

    /** A picture uploaded by the holder of the token; answers its file id. */
    private static String uploaded(String token, String name) throws Exception {
        String upload = "--part\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token
                + "\r\n--part\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\nPNG\r\n--part--\r\n";
        return post("docrest/file/uploadfile", upload).getJSONArray("list").getJSONObject(0).getString("fileId");
    }

    private static long removes() throws Exception {
        return AppStart.startServer().requests().stream().filter(r -> r.contains("customemoji/removeAll")).count();
    }

    private static String myToken() {
        return com.dornemex.emp.config.store.PreferenceStore.getInstance().getOpenToken();
    }

    @Test
    public void smileyIsTypedAndSentAndAStickerAddedFromThePanelIsSentAndBothShowOnTheColleaguesPhone() throws Exception {
        String account = "13800046001";
        signIn(account);
        ChatActivity chat = open(new Intent().putExtra("userId", other));
        chat.findViewById(R.id.im_chat_emotion).performClick();
        tap(panelGrid(chat, 0), 2);
        assertEquals(EmojiHelper.emojiLabels[2], ((EditText) chat.findViewById(R.id.im_chat_input)).getText().toString());
        chat.findViewById(R.id.im_chat_send).performClick();
        until(() -> chat.getMessages().size() == 1 && smileyShown(chat));

        // own stickers' page: its add tile opens their manage screen, whose add tile takes a picture from the phone
        tap(panelGrid(chat, 1), 0);
        Activity manage = AppStart.followUntil(chat, EmotionEditActivity.class, 5000);
        tapTile(manage, 0);
        ShadowActivity.IntentForResult pick = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(MultiImageChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wave.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem image = new ImageItem();
        image.setData(picture.getPath());
        ArrayList<MediaItem> picked = new ArrayList<>();
        picked.add(image);
        shadowOf(manage).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(MultiImageChooseActivity.RESULT, picked));
        until(() -> stickers(manage).getCount() == 2);

        until(() -> panelGrid(chat, 1).getChildCount() == 2);
        tap(panelGrid(chat, 1), 1);
        until(() -> chat.getMessages().size() == 2 && chat.getMessages().get(1).status == 1 && pictureShown(chat));

        // the colleague's phone shows it as a sticker
        String me = myId();
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        AppStart.signInToHome(account + "-b", "pw");
        ChatActivity theirs = open(new Intent().putExtra("userId", me));
        until(() -> theirs.getMessages().size() == 2 && theirs.getMessages().get(1) instanceof ImageMsgEntity
                && theirs.getMessages().get(1).isOriginalEmoji() && pictureShown(theirs) && smileyShown(theirs));
    }

    @Test
    public void stickerCollectedFromAChatShowsInThePanelAndIsDeletedOnItsManageScreen() throws Exception {
        signIn("13800046002");
        // the colleague's app uploads its sticker's picture and sends it as a sticker
        String fileId = uploaded(otherToken, "cat.png");
        String pair = post("xuntong/ecLite/convers/send.action", new JSONObject().put("token", otherToken).put("toUserId", myId())
                .put("msgType", 8).put("content", "[Sticker]").put("param", new JSONObject().put("file_id", fileId)
                        .put("name", "[Sticker]").put("ftype", 2).put("emojiType", "original").toString())).getString("groupId");
        ImSdk.getInstance().pushCallback.onPush("message", "{\"lastUpdateTime\":\"2100-01-01 00:00:00\"}");
        until(() -> Cache.loadGroup(pair) != null);
        ChatActivity chat = open(new Intent().putExtra("groupId", pair));
        until(() -> chat.getMessages().size() == 1);
        AppStart.layOut(chat);
        View bubble = chat.findViewById(R.id.im_chat_list).findViewById(R.id.im_image);
        while (bubble.getId() != R.id.message_content) {
            bubble = (View) bubble.getParent();
        }
        bubble.performLongClick();
        ArrayList<View> collect = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(collect,
                chat.getString(R.string.longclick_menu_collect_emotion), View.FIND_VIEWS_WITH_TEXT);
        collect.get(0).performClick();
        until(() -> chat.getString(R.string.im_emotion_collected).equals(ShadowToast.getTextOfLatestToast()));

        // the panel's own page shows it; its add tile opens the manage screen
        chat.findViewById(R.id.im_chat_emotion).performClick();
        until(() -> panelGrid(chat, 1).getChildCount() == 2);
        tap(panelGrid(chat, 1), 0);
        Activity manage = AppStart.followUntil(chat, EmotionEditActivity.class, 5000);
        assertEquals(2, stickers(manage).getCount());
        manage.findViewById(R.id.emotion_edit_mode).performClick();
        Button delete = (Button) manage.findViewById(R.id.emotion_edit_delete);
        // with nothing picked Delete can't be used, and removes nothing
        assertFalse(delete.isEnabled());
        long removes = removes();
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(removes, removes());
        assertEquals(1, stickers(manage).getCount());

        tapTile(manage, 0);
        assertEquals(chat.getString(R.string.ext_302, 1), delete.getText().toString());
        delete.performClick();
        until(() -> removes() == removes + 1 && stickers(manage).getCount() == 1
                && ((EmotionEditListItem) stickers(manage).getItemAtPosition(0)).getEmotion().getFileId() == null);
        JSONObject kept = post("openapi/client/v1/msgassist/message/customemoji/get.json", new JSONObject().put("token", myToken()));
        assertEquals(new JSONArray().toString(), kept.getJSONArray("add").toString());
    }

    @Test
    public void stickersTheAccountAddedOnAnotherPhoneShowInThePanelAndOnTheManageScreen() throws Exception {
        signIn("13600001001");
        JSONObject add = new JSONObject().put("token", myToken());
        post("openapi/client/v1/msgassist/message/customemoji/add.json", add.put("emojiId", uploaded(myToken(), "owl.png")));
        ChatActivity chat = open(new Intent().putExtra("userId", other));
        chat.findViewById(R.id.im_chat_emotion).performClick();
        until(() -> panelGrid(chat, 1).getChildCount() == 2);

        post("openapi/client/v1/msgassist/message/customemoji/add.json", add.put("emojiId", uploaded(myToken(), "fox.png")));
        tap(panelGrid(chat, 1), 0);
        Activity manage = AppStart.followUntil(chat, EmotionEditActivity.class, 5000);
        until(() -> stickers(manage).getCount() == 3);
    }
}
