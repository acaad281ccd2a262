package com.galvonex.imsdk.mars.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.galvonex.im.command.ImConnectionManager;
import com.melvenix.android.data.prefs.UserSettings;
import com.galvonex.imsdk.ImSdk;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.impl.GroupListApi;
import com.galvonex.imsdk.result.EidResult;
import com.galvonex.imsdk.service.IMServiceNative;
import com.galvonex.imsdk.service.IMServiceProxy;
import com.galvonex.networksdk.SdkConfig;
import com.zennonia.yzj.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The command path: the app logs in to its IM service, which takes the app's push callback; a command pushed
 * down the Mars long link reaches the CmdDispatcher that ImConnectionManager registered, and its handler acts
 * through the IM connection (here: conversation list reloads, a relogin).
 */
@RunWith(RobolectricTestRunner.class)
public class PushCommandTest {

    /** The server's conversation lists: records which load each command asked for. */
    static class Groups implements GroupListApi {
        final List<String> loads = Collections.synchronizedList(new ArrayList<String>());

        public void loadFullInnerGroups(String reqId, ResultCallback<EidResult<GroupInfo>> cb) { loads.add("inner"); }
        public void loadIncInnerGroups(String reqId, String since, ResultCallback<EidResult<GroupInfo>> cb) { loads.add("inner since " + since); }
        public void loadFullExtGroups(String reqId, ResultCallback<EidResult<GroupInfo>> cb) { loads.add("ext"); }
        public void loadIncExtGroups(String reqId, String since, ResultCallback<EidResult<GroupInfo>> cb) { loads.add("ext since " + since); }
    }

    private final Groups groups = new Groups();
    private ImConnectionManager connection;

    @Before
    public void setUp() throws Exception {
        AppStart.startServer();
        connection = ImConnectionManager.getInstance();
        connection.setApis(groups, null, null, null);
        connection.resetPort();
        // the IM service, bound as the app binds it
        IMServiceNative service = Robolectric.buildService(IMServiceNative.class).create().get();
        Application app = (Application) IMServiceProxy.appContext;
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IMServiceNative.class), service.onBind(null));
        SdkConfig.getInstance().setOpenToken("tok-push");
        // no external groups fetched yet on this account
        UserSettings.setExtGroupLastUpdateTime("");
        connection.setLoginState(false);
        connection.login();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        connection.disconnect();
        MarsServiceProxy.getInstance().disconnect();
    }

    private static void push(String json) {
        new MarsStnCallback(MarsServiceProxy.getInstance())
                .onPush(MarsServiceProxy.CMD_PUSH, json.getBytes(StandardCharsets.UTF_8));
    }

    private void awaitLoads(int n) throws InterruptedException {
        for (int i = 0; i < 200 && groups.loads.size() < n; i++) Thread.sleep(20);
    }

    @Test
    public void pushedCommandsReachTheirHandlersThroughTheImService() throws Exception {
        // the long link goes where the setting points, not to the config's fixed address
        assertEquals("127.0.0.1", MarsServiceProxy.getInstance().getConfig().getLongLinkHost());
        assertEquals(Integer.getInteger("im.mars.longport").intValue(), MarsServiceProxy.getInstance().getConfig().getLongLinkPort());

        push("{\"cmd\":\"exitGroup\",\"lastUpdateTime\":\"2026-12-12 11:00:00\"}");
        awaitLoads(1);
        assertEquals(Collections.singletonList("inner"), groups.loads);

        push("{\"cmd\":\"extMessage\",\"lastUpdateTime\":\"2026-12-12 11:00:00\"}");
        awaitLoads(2);
        assertEquals("ext", groups.loads.get(1));

        // merc_error code 1: the connection logs in again
        connection.setLoginState(false);
        push("{\"cmd\":\"merc_error\",\"code\":1}");
        for (int i = 0; i < 200 && !connection.isLoggedIn(); i++) Thread.sleep(20);
        assertTrue(connection.isLoggedIn());
    }

    @Test
    public void unreadableOrUnknownCommandsReachNoHandler() throws Exception {
        ImSdk.getInstance().pushCallback.onPush("exitGroup", "not json");
        push("{\"cmd\":\"extMessage\"}");           // no server time: nothing to sync
        push("{\"cmd\":\"noSuchCommand\"}");
        push("{\"cmd\":\"pong\"}");                  // keep-alive answer, not a command
        Thread.sleep(300);
        assertEquals(0, groups.loads.size());
    }
}
