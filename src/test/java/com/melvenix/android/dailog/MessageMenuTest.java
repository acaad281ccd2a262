package com.melvenix.android.dailog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.ui.fragment.MessageToScheduleDialogFragment;
import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The long-press menu of a chat message: its items act on the message through the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest {

    private ReplyServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplyServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The menu item showing the given label, in the menu that is showing. */
    static View item(String label) {
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("no menu", menu != null && menu.isShowing());
        View found = find(menu.getWindow().getDecorView(), label);
        assertNotNull("no item " + label, found);
        return found;
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a team chat and long-presses a colleague's text message in it. */
    static ChatActivity longPressTextMessage(String msgId, String text) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("groupId", "g-menu").putExtra("title", "Team")).setup().get();
        RecMessageItem message = new RecMessageItem();
        message.msgId = msgId;
        message.groupId = "g-menu";
        message.msgType = 2;
        message.content = text;
        message.direction = 0;
        message.status = 1;
        message.fromUserId = "u-other";
        message.sendTime = "2026-12-12 10:00:00";
        Group group = new Group();
        group.groupId = "g-menu";
        group.groupType = 2;
        MessageMenuHelper menu = new MessageMenuHelper(chat);
        menu.setGroup(group);
        menu.setMessage(message);
        menu.showMessageMenu(chat.findViewById(android.R.id.content));
        return chat;
    }

    @Test
    public void collectingATextMessageSendsItToTheFavorites() throws Exception {
        ChatActivity chat = longPressTextMessage("m-77", "ship it on friday");

        item(chat.getString(R.string.longclick_menu_collection)).performClick();

        String request = server.await("openapi/client/v2/zone/favorite");
        assertNotNull(server.requests.toString(), request);
        assertTrue(request, request.contains("m-77"));
        assertTrue(ReplyServer.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(chat.getString(R.string.collection_succ), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the team chat with its group and long-presses the user's own message in it. */
    private static ChatActivity longPressOwnMessage(RecMessageItem message) {
        Group group = new Group();
        group.groupId = "g-menu";
        group.groupType = 2;
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("groupId", "g-menu").putExtra("title", "Team").putExtra("header", group)).setup().get();
        message.groupId = "g-menu";
        MessageMenuHelper menu = new MessageMenuHelper(chat);
        menu.setGroup(group);
        menu.setMessage(message);
        menu.showMessageMenu(chat.findViewById(android.R.id.content));
        return chat;
    }

    @Test
    public void ownMessageNotYetConfirmedOpensItsMenuWithoutWithdraw() throws Exception {
        // No send time yet: the server has not confirmed it.
        RecMessageItem message = RecMessageItem.parse(new JSONObject(
                "{\"msgId\":\"m-78\",\"msgType\":2,\"content\":\"on my way\",\"direction\":1,\"status\":1}"));
        ChatActivity chat = longPressOwnMessage(message);

        item(chat.getString(R.string.longclick_menu_collection));
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.longclick_menu_withdraw)));
    }

    @Test
    public void workPlanInAChatWithAPersonOpensTheScheduleForTheMessagesGroup() throws Exception {
        // A chat opened with a person has no group for the menu.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "u-other").putExtra("title", "Ann")).setup().get();
        RecMessageItem message = RecMessageItem.parse(new JSONObject(
                "{\"msgId\":\"m-79\",\"msgType\":2,\"content\":\"call me\",\"direction\":0,\"status\":1,\"fromUserId\":\"u-other\"}"));
        message.groupId = "g-ann";
        MessageMenuHelper menu = new MessageMenuHelper(chat);
        menu.setMessage(message);
        menu.showMessageMenu(chat.findViewById(android.R.id.content));

        item(chat.getString(R.string.longclick_menu_work_plan)).performClick();

        ReplyServer.settle();
        String groupId = null;
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageToScheduleDialogFragment) {
                groupId = f.getArguments().getString("chat_group_id");
            }
        }
        assertEquals("g-ann", groupId);
    }

    @Test
    public void collectingAPictureKeepsItsLocalPathAndSizeInTheChat() throws Exception {
        RecMessageItem message = RecMessageItem.parse(new JSONObject(
                "{\"msgId\":\"m-80\",\"msgType\":8,\"content\":\"[picture]\",\"direction\":1,\"status\":1,\"sendTime\":\"2026-12-12 10:00:00\"}"));
        message.paramJson = "{\"file_id\":\"f-80\",\"name\":\"a.jpg\",\"ext\":\"jpg\",\"oriPath\":\"/sdcard/a.jpg\",\"width\":640,\"height\":480}";
        ChatActivity chat = longPressOwnMessage(message);

        item(chat.getString(R.string.longclick_menu_collection)).performClick();

        assertNotNull(server.requests.toString(), server.await("openapi/client/v2/zone/favorite"));
        JSONObject param = new JSONObject(message.paramJson);
        assertEquals("/sdcard/a.jpg", param.getString("oriPath"));
        assertEquals(640, param.getInt("width"));
        assertEquals(480, param.getInt("height"));
    }
}
