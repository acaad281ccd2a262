package com.galvonex.imsdk.mars.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.impl.GroupListApi;
import com.galvonex.imsdk.result.EidResult;
import com.galvonex.imsdk.service.IMServiceNative;
import com.galvonex.imsdk.service.IMServiceProxy;
import com.galvonex.networksdk.SdkConfig;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.zennonia.yzj.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Commands pushed down the Mars long link to the signed-in IM service, each reaching its handler
 * through the CmdDispatcher that ImConnectionManager registered: addressbook, appSub, auth,
 * messageRead, presence, pubAcctChange and extSystemMsg, each asserted by what its handler changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ImCommandHandlersTest {

    /** The server's conversation lists: records which load a command asked for. */
    static class Groups implements GroupListApi {
        final List<String> loads = Collections.synchronizedList(new ArrayList<String>());

        public void loadFullInnerGroups(String reqId, ResultCallback<EidResult<GroupInfo>> cb) { loads.add("inner"); }
        public void loadIncInnerGroups(String reqId, String since, ResultCallback<EidResult<GroupInfo>> cb) { loads.add("inner since " + since); }
        public void loadFullExtGroups(String reqId, ResultCallback<EidResult<GroupInfo>> cb) { loads.add("ext"); }
        public void loadIncExtGroups(String reqId, String since, ResultCallback<EidResult<GroupInfo>> cb) { loads.add("ext since " + since); }
    }

    /** The app's local broadcasts of one action that the screens listen for. */
    static class Heard extends BroadcastReceiver {
        final List<Intent> intents = Collections.synchronizedList(new ArrayList<Intent>());

        @Override
        public void onReceive(Context context, Intent intent) {
            intents.add(intent);
        }
    }

    private final Groups groups = new Groups();
    private ImConnectionManager connection;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStart.startServer();
        connection = ImConnectionManager.getInstance();
        connection.setApis(groups, null, null, null);
        connection.resetPort();
        IMServiceNative service = Robolectric.buildService(IMServiceNative.class).create().get();
        app = (Application) IMServiceProxy.appContext;
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IMServiceNative.class), service.onBind(null));
        SdkConfig.getInstance().setOpenToken("tok-cmds");
        connection.setLoginState(false);
        connection.login();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        connection.disconnect();
        MarsServiceProxy.getInstance().disconnect();
        ShadowProcess.clearKilledProcesses();
    }

    private static void push(String json) {
        new MarsStnCallback(MarsServiceProxy.getInstance())
                .onPush(MarsServiceProxy.CMD_PUSH, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Waits (up to 4 s) for the handler's work, letting the main thread deliver what it posts. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Heard listen(String action) {
        Heard heard = new Heard();
        LocalBroadcastManager.getInstance(app).registerReceiver(heard, new IntentFilter(action));
        return heard;
    }

    @Test
    public void addressbookReloadsRecentContactsOncePerServerTime() throws Exception {
        final Heard heard = listen(AppNavigator.ACTION_RECENT_CONTACTS_CHANGED);
        push("{\"cmd\":\"addressbook\",\"lastUpdateTime\":\"2026-12-12 09:00:00\"}");
        await(() -> heard.intents.size() >= 1);
        assertEquals(1, heard.intents.size());

        push("{\"cmd\":\"addressbook\",\"lastUpdateTime\":\"2026-12-12 09:00:00\"}");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.intents.size());
    }

    @Test
    public void appSubRecordsTheNewAppListTime() throws Exception {
        // a time newer than any the app has stored
        final long time = TeamCache.getAppUpdateTime() + 60000L;
        push("{\"cmd\":\"appSub\",\"lastUpdateTime\":\"" + time + "\"}");
        await(() -> TeamCache.getAppUpdateTime() == time);
        assertEquals(time, TeamCache.getAppUpdateTime());
    }

    @Test
    public void authRejectionSendsTheUserHomeAndEndsTheConnection() throws Exception {
        push("{\"cmd\":\"auth\",\"success\":false,\"errorCode\":2,\"error\":\"Signed in on another device\",\"data\":{\"erase\":true}}");
        final List<Intent> started = new ArrayList<>();
        await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        assertEquals(1, started.size());
        Intent home = started.get(0);
        assertEquals(HomeMainFragmentActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("bad_token_kick_out", false));
        assertEquals("Signed in on another device", home.getStringExtra("bad_token_kick_out_error"));
        assertTrue(home.getBooleanExtra("bad_token_kick_out_is_user_info_wiped", false));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(connection.isLoggedIn());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void messageReadSyncsUnreadStatesForANewerServerTimeOnly() throws Exception {
        push("{\"cmd\":\"messageRead\",\"lastUpdateTime\":\"2026-12-12 09:30:00\"}");
        await(() -> groups.loads.size() >= 1);
        assertEquals(Collections.singletonList("inner"), groups.loads);
        await(() -> "2026-12-12 09:30:00".equals(UserPrefs.getInstance().getMessageReadLastUpdateTime()));
        assertEquals("2026-12-12 09:30:00", UserPrefs.getInstance().getMessageReadLastUpdateTime());

        push("{\"cmd\":\"messageRead\",\"lastUpdateTime\":\"2026-12-12 09:00:00\"}");
        Thread.sleep(300);
        assertEquals(1, groups.loads.size());
    }

    @Test
    public void pubAcctChangeHandsTheChangedAccountsToTheScreensAndPresenceChangesNothing() throws Exception {
        final Heard heard = listen(AppNavigator.ACTION_PUBLIC_ACCOUNTS_CHANGED);
        push("{\"cmd\":\"presence\",\"userId\":\"u-2\",\"status\":\"online\"}");
        push("{\"cmd\":\"pubAcctChange\",\"lastUpdateTime\":\"2026-12-12 08:00:00\",\"pubAcctIds\":\"[\\\"pub-1\\\",\\\"pub-2\\\"]\"}");
        await(() -> heard.intents.size() >= 1);

        assertEquals(1, heard.intents.size());
        assertEquals("[\"pub-1\",\"pub-2\"]", heard.intents.get(0).getStringExtra("pubAcctIds"));
        assertEquals("2026-12-12 08:00:00", UserSettings.getPublicAccountLastUpdateTime());
        assertEquals(0, groups.loads.size());
    }

    @Test
    public void extSystemMsgRoutesEachSystemEntryToItsCache() throws Exception {
        push("{\"cmd\":\"extSystemMsg\",\"msgFromSystem\":["
                + "{\"system\":\"todo\",\"msg\":{\"updatetime\":1765520000000}},"
                + "{\"system\":\"colleague\",\"msg\":{\"unreadCount\":4,\"lastUpdateTime\":1765520001000}}]}");
        await(() -> AppNavigator.getColleagueUnread() == 4);
        assertEquals(1765520000000L, AppNavigator.getTodoUpdateTime());
        assertEquals(4, AppNavigator.getColleagueUnread());
    }
}
