package com.galvonex.imsdk.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.account.login.request.VerifyCredentialsRequest;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.imsdk.core.GroupHost;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.request.SendRequest;
import com.galvonex.imsdk.result.EidResult;
import com.galvonex.imsdk.result.SingleMessageResult;
import com.galvonex.imsdk.service.IMServiceNative;
import com.galvonex.imsdk.service.IMServiceProxy;
import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.CreateGroupRequest;
import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.AppStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import backend.StandInServer;

/**
 * The IM-service back ends the app uses by default, against the server stand-in: the conversation list
 * loader and the message page fetcher, each run through the bound IM service.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceLoadersTest {

    private StandInServer server;
    private ImConnectionManager connection;
    private GroupHost host;
    private String savedToken;
    private String savedSdkToken;
    private String savedId;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startServer();
        savedToken = PreferenceStore.getInstance().getOpenToken();
        savedSdkToken = SdkConfig.getInstance().getOpenToken();
        savedId = Me.get().id;
        host = new GroupHost(server.baseUrl());
        connection = ImConnectionManager.getInstance();
        IMServiceNative service = Robolectric.buildService(IMServiceNative.class).create().get();
        connection.init();
        Application app = (Application) IMServiceProxy.appContext;
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IMServiceNative.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        connection.disconnect();
        MarsServiceProxy.getInstance().disconnect();
        PreferenceStore.getInstance().setOpenToken(savedToken);
        SdkConfig.getInstance().setOpenToken(savedSdkToken);
        Me.get().id = savedId;
    }

    /** Signs in as the app does and logs the IM service in with that token; returns the user's id. */
    private String signInAs(String account) throws Exception {
        OauthRequest oauth = new OauthRequest(null);
        oauth.userName = account;
        oauth.passWord = "pw";
        String token = NetworkManager.getInstance().executeSync(oauth).getResult().token;
        PreferenceStore.getInstance().setOpenToken(token);
        SdkConfig.getInstance().setOpenToken(token);
        JSONObject user = NetworkManager.getInstance().executeSync(new VerifyCredentialsRequest(null)).getResult();
        Me.get().id = user.getString("id");
        connection.setLoginState(false);
        connection.login();
        shadowOf(Looper.getMainLooper()).idle();
        return Me.get().id;
    }

    private static <T> T await(AtomicReference<T> ref) throws Exception {
        for (int i = 0; i < 250 && ref.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    @Test
    public void createdGroupShowsInTheLoadedConversationList() throws Exception {
        String member = signInAs("svc-list-b");
        String third = signInAs("svc-list-c");
        signInAs("svc-list-a");
        CreateGroupRequest create = new CreateGroupRequest(null);
        // three members: a group of two is a one-to-one chat, named after the other person
        create.setParams(null, "Loader team", Arrays.asList(member, third), false, null);
        String groupId = NetworkManager.getInstance().executeSync(create).getResult().group.groupId;

        signInAs("svc-list-b");
        final AtomicReference<EidResult<GroupInfo>> loaded = new AtomicReference<>();
        new ServiceGroupListLoader(host).loadFullInnerGroups("t-full", loaded::set);

        EidResult<GroupInfo> result = await(loaded);
        assertNotNull(result);
        assertEquals(1, result.getData().size());
        assertEquals(groupId, result.getData().get(0).groupId);
        assertEquals("Loader team", result.getData().get(0).groupName);
    }

    @Test
    public void aConversationWhoseManagerIsNullStillLoads() throws Exception {
        signInAs("13740008001");
        ReplyServer reply = new ReplyServer().replyData("fullGroupList",
                "{\"more\":false,\"list\":[{\"groupId\":\"g-plain\",\"groupName\":\"Plain team\",\"manager\":null}]}");
        try {
            final AtomicReference<EidResult<GroupInfo>> loaded = new AtomicReference<>();
            new ServiceGroupListLoader(new GroupHost(reply.url() + "/")).loadFullInnerGroups("t-null", loaded::set);

            EidResult<GroupInfo> result = await(loaded);
            assertNotNull(result);
            assertEquals(1, result.getData().size());
            assertEquals("Plain team", result.getData().get(0).groupName);
        } finally {
            reply.stop();
        }
    }

    @Test
    public void sentMessageComesBackInTheFetchedPage() throws Exception {
        String other = signInAs("svc-msg-b");
        signInAs("svc-msg-a");
        YunMessage msg = new YunMessage();
        msg.content = "page me";
        msg.msgType = 2;
        SendRequest send = new SendRequest(server.baseUrl(), null);
        send.setParams(null, other, msg);
        JSONObject sent = new JSONObject(NetworkManager.getInstance().executeSync(send).getResult());

        signInAs("svc-msg-b");
        final AtomicReference<SingleMessageResult<YunMessage>> page = new AtomicReference<>();
        new ServiceMessageFetcher(host).loadMessages(sent.getString("groupId"), null, 1, null, null, 0, page::set);

        SingleMessageResult<YunMessage> result = await(page);
        assertNotNull(result);
        assertEquals(1, result.getData().size());
        assertEquals(sent.getString("msgId"), result.getData().get(0).msgId);
        assertEquals("page me", result.getData().get(0).content);
    }
}
