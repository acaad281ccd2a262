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
        String base = AppStart.startServer().baseUrl();
        String n = String.format("%08d", System.nanoTime() % 100000000);
        AppStart.signInSession("137" + n, "pw");
        String myId = NetworkManager.getInstance().executeSync(new VerifyCredentialsRequest(null)).getResult().getString("id");
        // a colleague writes to the user
        AppStart.signInSession("search-" + n, "pw");
        YunMessage msg = new YunMessage();
        msg.content = "budget " + n + " is ready";
        msg.msgType = 2;
        SendRequest send = new SendRequest(base, null);
        send.setParams(null, myId, msg);
        String group = new JSONObject(NetworkManager.getInstance().executeSync(send).getResult().toString()).optString("groupId");

        Activity home = AppStart.signInToHome("137" + n, "pw");
        for (int i = 0; i < 200 && new GroupCacheDao(home).loadGroup(group) == null; i++) {
            AppStart.followFrom(home, 50);
        }
        Activity search = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        search.findViewById(R.id.tv_tab_groupchat).performClick();
        ((EditText) search.findViewById(R.id.txtSearchedit)).setText("budget " + n);
        ListView list = (ListView) search.findViewById(R.id.search_listview);
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            AppStart.followFrom(search, 50);
            list = (ListView) search.findViewById(R.id.search_listview);
        }
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Activity chat = AppStart.followUntil(search, ChatActivity.class, 10000);
        assertEquals(group, chat.getIntent().getStringExtra("groupId"));
    }
}
