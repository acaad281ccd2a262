package com.galvonex.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galvonex.account.login.request.VerifyCredentialsRequest;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.request.SendRequest;
import com.galvonex.networksdk.network.NetworkManager;
import com.melvenix.android.dao.GroupCacheDao;

import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.groupchat.SearchGroupChatRecordMoreActivity;
import com.galvonex.search.home.SearchMainActivity;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The global search screen: a typed name is searched on the server and among the persons the phone knows
 * (their answers merged); when nobody is found the page shows its no-result text instead of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMainTest {

    @Test
    public void personSearchShowsNoResultWhenNobodyIsFound() throws Exception {
        AppStart.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMainActivity.class);
        intent.putExtra(SearchMainActivity.EXTRA_KEYWORD, "nobody-here");
        Activity search = Robolectric.buildActivity(SearchMainActivity.class, intent).setup().get();
        // The server's answer and the phone's own persons are merged and shown.
        Thread.sleep(2000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) search.findViewById(R.id.search_listview);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_common_noresult).getVisibility());
    }

    @After
    public void signOut() {
        com.melvenix.android.util.AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void chatRecordTabListsTheChatHoldingTheTextAndOpensIt() throws Exception {
        String unique = String.format("%08d", System.nanoTime() % 100000000);
        String group = chatFromColleague(unique, "budget " + unique + " is ready");
        Activity search = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        ListView list = chatRecords(search, "budget " + unique);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Activity chat = AppStart.followUntil(search, ChatActivity.class, 10000);
        assertEquals(group, chat.getIntent().getStringExtra("groupId"));
    }

    @Test
    public void aChatWithTwoMatchesOpensTheListOfBoth() throws Exception {
        String unique = String.format("%08d", System.nanoTime() % 100000000);
        chatFromColleague(unique, "budget " + unique + " draft", "lunch at noon", "budget " + unique + " final");
        Activity search = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        ListView chats = chatRecords(search, "budget " + unique);
        assertEquals(1, chats.getAdapter().getCount());
        chats.performItemClick(null, 0, 0);
        Activity records = AppStart.followUntil(search, SearchGroupChatRecordMoreActivity.class, 10000);
        ListView list = (ListView) records.findViewById(R.id.search_listview);
        for (int i = 0; i < 200 && list.getVisibility() != View.VISIBLE; i++) {
            AppStart.followFrom(records, 50);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SearchInfo) {
                shown.add(((SearchInfo) row).message.content);
            }
        }
        assertEquals(Arrays.asList("budget " + unique + " final", "budget " + unique + " draft"), shown);
    }

    /** A colleague writes the texts to a new user ("137" + unique), who then signs in to home and has the chat; its group id. */
    private static String chatFromColleague(String unique, String... texts) throws Exception {
        String base = AppStart.startServer().baseUrl();
        AppStart.signInSession("137" + unique, "pw");
        String myId = NetworkManager.getInstance().executeSync(new VerifyCredentialsRequest(null)).getResult().getString("id");
        AppStart.signInSession("search-" + unique, "pw");
        String group = null;
        for (String text : texts) {
            YunMessage msg = new YunMessage();
            msg.content = text;
            msg.msgType = 2;
            SendRequest send = new SendRequest(base, null);
            send.setParams(null, myId, msg);
            group = new JSONObject(NetworkManager.getInstance().executeSync(send).getResult().toString()).optString("groupId");
        }
        Activity home = AppStart.signInToHome("137" + unique, "pw");
        for (int i = 0; i < 200 && new GroupCacheDao(home).loadGroup(group) == null; i++) {
            AppStart.followFrom(home, 50);
        }
        return group;
    }

    /** The search screen's chat-record tab with the text typed, once it lists something. */
    private static ListView chatRecords(Activity search, String text) throws Exception {
        search.findViewById(R.id.tv_tab_groupchat).performClick();
        ((EditText) search.findViewById(R.id.txtSearchedit)).setText(text);
        ListView list = (ListView) search.findViewById(R.id.search_listview);
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            AppStart.followFrom(search, 50);
            list = (ListView) search.findViewById(R.id.search_listview);
        }
        return list;
    }
}
