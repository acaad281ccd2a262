package com.galvonex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.AppListCacheItem;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OperationFactory;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.CreateGroupRequest;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StandInServer;

/**
 * A page's groupAppSort: the group's apps, named from the company's app configuration that home's start keeps, in
 * an order the user drags and saves with Done.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAppSortTest {

    /** A page calls groupAppSort for the group; answers the sort screen once its apps show. */
    private static Activity sortScreen(Activity home, String groupId) throws Exception {
        BaseJsOperation operation = OperationFactory.createOperation(home, "groupAppSort");
        operation.setWebView((JsWebView) Proxy.newProxyInstance(ChatAppSortTest.class.getClassLoader(),
                new Class<?>[]{JsWebView.class}, (proxy, method, args) -> null));
        String params = "{\"groupId\":\"" + groupId + "\",\"groupType\":\"2\",\"groupRange\":\"1\"}";
        operation.execute("xuntong:groupAppSort:cb1:" + URLEncoder.encode(params, "UTF-8"), "cb1", "groupAppSort");
        Activity sort = AppStart.followUntil(home, ChatAppSortActivity.class, 10000);
        assertTrue(ReplyServer.until(() -> !names(sort).isEmpty()));
        return sort;
    }

    /** The apps' names as the sort screen shows them, laid out at a phone's size. */
    private static List<String> names(Activity sort) {
        AppStart.layOut(sort);
        List<String> names = new ArrayList<>();
        RecyclerView list = (RecyclerView) sort.findViewById(R.id.ui_app_sort_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.ui_app_sort_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aGroupsAppsAreListedAndDoneSavesTheirOrder() throws Exception {
        StandInServer server = AppStart.startServer();
        int sent = server.requests().size();
        Activity home = AppStart.signInToHome("13730002001", "secret");
        // home's start asks the company's app configuration, and the phone keeps it
        assertTrue(ReplyServer.until(AppListCacheItem::hasAppConfig));
        assertTrue(server.requests().subList(sent, server.requests().size())
                .contains("POST /openaccess/lightapp/queryAppConfigByEid"));
        CreateGroupRequest create = new CreateGroupRequest(null);
        create.setParams(null, "Panel", Arrays.asList("c1", "c2"), false, null);
        String groupId = NetworkManager.getInstance().executeSync(create).getResult().group.groupId;

        Activity sort = sortScreen(home, groupId);
        List<String> apps = names(sort);
        assertTrue(apps.toString(), apps.containsAll(Arrays.asList("Expenses", "Leave", "Meeting rooms", "CRM")));
        // the user drags the last app to the top, past each one above it
        RecyclerView list = (RecyclerView) sort.findViewById(R.id.ui_app_sort_list);
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
        for (int at = apps.size() - 1; at > 0; at--) {
            AppStart.layOut(sort);
            drag.onMove(list, list.findViewHolderForAdapterPosition(at), list.findViewHolderForAdapterPosition(at - 1));
        }
        apps.add(0, apps.remove(apps.size() - 1));
        int before = server.requests().size();
        sort.findViewById(R.id.ui_app_sort_done).performClick();
        assertTrue(ReplyServer.until(sort::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        assertTrue(server.requests().subList(before, server.requests().size()).contains("POST /openaccess/lightapp/sortPanel"));

        // a while later the page opens the group's apps again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(apps, names(sortScreen(home, groupId)));
    }

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }
}
