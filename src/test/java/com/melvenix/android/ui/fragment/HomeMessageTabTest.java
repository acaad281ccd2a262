package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.account.login.request.VerifyCredentialsRequest;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.request.SendRequest;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.CreateGroupRequest;
import com.galvonex.search.home.SearchMainActivity;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.event.VoiceEvent;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.EventBusProvider;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StandInServer;

/**
 * After sign-in the home's message tab shows its title, a badge with the count once messages are unread, and
 * the user's conversations from the sync.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMessageTabTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        // ... and the colleague directory its sign-in downloaded goes with this test's database.
        com.dornemex.eas.eclite.commons.store.StoreManager.reset();
    }

    /** The message tab's cell: the views around the tab title that hold its badge. */
    private static View cell(Activity home, String title) {
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        for (View t : titles) {
            if (t.getId() != R.id.ui_tab_title) {
                continue;
            }
            for (View v = t; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.findViewById(R.id.ui_tab_badge) != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Starts the app from the launcher and signs in on the login screen; returns home. */
    private static Activity home(StandInServer server, String account, String password) throws Exception {
        Activity home = AppStart.signInToHome(account, password);
        assertTrue(AppStart.screen(home) + server.requests(), home instanceof HomeMainFragmentActivity);
        return home;
    }

    @Test
    public void messageTabShowsItsTitleAndABadgeForUnreadMessages() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = home(server, "13800000055", "secret-55");

        String title = home.getString(R.string.ui_tab_message);
        View cell = cell(home, title);
        assertTrue(AppStart.screen(home), cell != null);
        assertEquals(View.GONE, cell.findViewById(R.id.ui_tab_badge).getVisibility());

        // A chat with three unread messages is stored, and the app announces unread changes.
        Group group = new Group();
        group.groupId = "g-unread";
        group.groupName = "Team";
        GroupCacheDao dao = new GroupCacheDao(home);
        dao.saveGroup(group);
        dao.updateUnreadCount("g-unread", 3);
        EventBusProvider.post(new VoiceEvent());
        AppStart.followFrom(home, 300);

        cell = cell(home, title);
        TextView badge = (TextView) cell.findViewById(R.id.ui_tab_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        GroupCacheDao.deleteGroup("g-unread");
    }

    /** The list's rows as shown: name, the last message after a space when there is one, ":unread" when shown. */
    private static List<String> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView unread = (TextView) list.getChildAt(i).findViewById(R.id.ui_msg_item_unread);
            CharSequence content = ((TextView) list.getChildAt(i).findViewById(R.id.ui_msg_item_content)).getText();
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.ui_msg_item_name)).getText()
                    + (content.length() > 0 ? " " + content : "")
                    + (unread.getVisibility() == View.VISIBLE ? ":" + unread.getText() : ""));
        }
        return rows;
    }

    /** Signs in as the app does, through its request layer (token and Me's id); answers the user's id. */
    private static String account(String account, String password) throws Exception {
        OauthRequest request = new OauthRequest(null);
        request.userName = account;
        request.passWord = password;
        PreferenceStore.getInstance().setOpenToken(NetworkManager.getInstance().executeSync(request).getResult().token);
        Me.get().id = NetworkManager.getInstance().executeSync(new VerifyCredentialsRequest(null)).getResult().getString("id");
        return Me.get().id;
    }

    /** The caller makes a group of the users with the name (null: none); answers its id. */
    private static String group(String name, String... userIds) {
        CreateGroupRequest create = new CreateGroupRequest(null);
        create.setParams(null, name, Arrays.asList(userIds), false, null);
        return NetworkManager.getInstance().executeSync(create).getResult().group.groupId;
    }

    /** The caller writes the text in the group (null: to the user alone). */
    private static void send(StandInServer server, String groupId, String userId, String text) {
        YunMessage msg = new YunMessage();
        msg.content = text;
        msg.msgType = 2;
        SendRequest send = new SendRequest(server.baseUrl(), null);
        send.setParams(groupId, userId, msg);
        NetworkManager.getInstance().executeSync(send);
    }

    @Test
    public void messageTabListsTheConversationsOpensOneAndReachesContactsAndSearch() throws Exception {
        StandInServer server = AppStart.startServer();
        // A colleague puts the user in two groups and writes twice in one of them.
        String me = account("13800000056", "secret-56");
        String third = account("13800000058", "secret-58");
        account("13800000057", "secret-57");
        List<String> groups = new ArrayList<>();
        for (String name : new String[]{"Planning", "Lunch"}) {
            groups.add(group(name, me, third));
        }
        String planning = groups.get(0);
        // ... and writes to the user alone.
        for (String[] to : new String[][]{{planning, null, "agenda?"}, {planning, null, "at ten"}, {null, me, "hello"}}) {
            send(server, to[0], to[1], to[2]);
        }

        Activity home = home(server, "13800000056", "secret-56");
        NewMsgFragment tab = tab(home);
        ListView list = (ListView) tab.getView().findViewById(R.id.ui_msg_list);
        List<String> rows = rowsOnceListed(home, list, "Lunch");
        // Newest first (the two written in, then the other), each with its last message; the one-to-one chat is
        // named after the other person.
        assertTrue(rows + " " + server.requests(), rows.size() == 3 && rows.get(2).equals("Lunch")
                && rows.containsAll(Arrays.asList("13800000057 hello:1", "Planning 13800000057: at ten:2")));

        int row = rows.indexOf("Planning 13800000057: at ten:2");
        list.performItemClick(list.getChildAt(row), row, row);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(planning, chat.getStringExtra("groupId"));

        // No contacts tab on the bar: the title bar opens contacts, and search.
        Menu menu = tab.commonTitleBar.getToolbar().getMenu();
        assertTrue(menu.findItem(R.id.ui_msg_menu_contacts).isVisible());
        menu.performIdentifierAction(R.id.ui_msg_menu_contacts, 0);
        assertEquals(ContactV10Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.ui_msg_menu_search, 0);
        assertEquals(SearchMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Signed out, and in as the other member: only that user's conversations.
        AppNavigator.clearAllUserData(home);
        home = home(server, "13800000058", "secret-58");
        rows = rowsOnceListed(home, (ListView) tab(home).getView().findViewById(R.id.ui_msg_list), "Lunch");
        assertEquals(rows.toString(), Arrays.asList("Planning 13800000057: at ten:2", "Lunch"), rows);
        // ... and back as the first: all of its own again.
        AppNavigator.clearAllUserData(home);
        home = home(server, "13800000056", "secret-56");
        rows = rowsOnceListed(home, (ListView) tab(home).getView().findViewById(R.id.ui_msg_list), "13800000057 hello:1");
        assertEquals(rows.toString(), 3, rows.size());
    }

    @Test
    public void aGroupTheUserIsTakenOutOfLeavesTheList() throws Exception {
        StandInServer server = AppStart.startServer();
        String unique = String.format("%08d", System.nanoTime() % 100000000);
        String me = account("139" + unique, "pw");
        String third = account("137" + unique, "pw");
        account("136" + unique, "pw");
        String group = group("Leaving", me, third);
        String creator = PreferenceStore.getInstance().getOpenToken();
        ImConnectionManager.getInstance().resetPort(); // the app's own link settings (other tests put theirs in place)
        Activity home = home(server, "139" + unique, "pw");
        ListView list = (ListView) tab(home).getView().findViewById(R.id.ui_msg_list);
        assertTrue(rowsOnceListed(home, list, "Leaving").contains("Leaving"));

        // The creator takes the user out (from its own phone, not the user's app); the long link tells the user's app.
        com.dornemex.eas.eclite.ui.ShareInTest.ask(server, "xuntong/ecLite/convers/v2/delGroupUser.action", creator,
                "groupId=" + group + "&personId=" + me);
        List<String> rows = rows(list);
        for (long end = System.currentTimeMillis() + 15000; rows.contains("Leaving") && System.currentTimeMillis() < end; ) {
            AppStart.followFrom(home, 200);
            rows = rows(list);
        }
        assertFalse(rows + " " + server.requests(), rows.contains("Leaving"));
    }

    @Test
    public void aGroupMadeWithoutANameIsNamedAfterItsMembersAndOnesOwnLastMessageReadsLikeAnothers() throws Exception {
        StandInServer server = AppStart.startServer();
        String other = account("13800000391", "secret-391");
        String third = account("13800000392", "secret-392");
        account("13800000390", "secret-390");
        send(server, group(null, other, third), null, "see you");

        Activity home = home(server, "13800000390", "secret-390");
        String row = "13800000390、13800000391、13800000392 Me: see you";
        List<String> rows = rowsOnceListed(home, (ListView) tab(home).getView().findViewById(R.id.ui_msg_list), row);
        assertTrue(rows + " " + server.requests(), rows.contains(row));
    }

    /** One's own answer reads "Me" at once, and the chat it was read in (another's message unread) keeps no unread count. */
    @Test
    public void onesOwnJustSentMessageReadsMeAtOnce() throws Exception {
        StandInServer server = AppStart.startServer();
        String me = account("13800000396", "secret-396");
        String other = account("13800000397", "secret-397");
        account("13800000398", "secret-398");
        send(server, group("Trip", me, other), null, "where are you?");
        Activity home = home(server, "13800000396", "secret-396");
        ListView list = (ListView) tab(home).getView().findViewById(R.id.ui_msg_list);
        String unread = "Trip 13800000398: where are you?:1";
        list.performItemClick(null, rowsOnceListed(home, list, unread).indexOf(unread), 0);

        // The user reads the chat, answers, and comes back to home.
        Instrumentation app = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        app.callActivityOnPause(home);
        ChatActivity chat = (ChatActivity) AppStart.followFrom(home, 1000);
        ((EditText) chat.findViewById(R.id.im_chat_input)).setText("on my way");
        chat.findViewById(R.id.im_chat_send).performClick();
        for (long end = System.currentTimeMillis() + 10000; chat.getMessages().get(0).status != 1
                && System.currentTimeMillis() < end; ) {
            AppStart.followFrom(chat, 100);
        }
        chat.finish();
        app.callActivityOnResume(home);
        List<String> rows = rowsOnceListed(home, list, "Trip Me: on my way");
        assertTrue(rows + " " + server.requests(), rows.contains("Trip Me: on my way"));
    }

    /** The home's message tab. */
    private static NewMsgFragment tab(Activity home) {
        return (NewMsgFragment) ((HomeMainFragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(MenuType.MESSAGE.getKey());
    }

    /** The list's rows once one is the given row (for up to 20 s: the sync comes in). */
    private static List<String> rowsOnceListed(Activity home, ListView list, String row) throws Exception {
        List<String> rows = rows(list);
        for (long end = System.currentTimeMillis() + 20000; !rows.contains(row) && System.currentTimeMillis() < end; ) {
            AppStart.followFrom(home, 200);
            rows = rows(list);
        }
        return rows;
    }
}
