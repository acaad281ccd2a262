package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.account.login.request.VerifyCredentialsRequest;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.request.GroupListResult;
import com.galvonex.imsdk.request.IncInnerGroupListRequest;
import com.galvonex.imsdk.request.MsgListRequest;
import com.galvonex.imsdk.request.MsgPage;
import com.galvonex.imsdk.request.SendRequest;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CreateGroupRequest;
import com.zennonia.yzj.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The stand-in's rules, through the app's own request classes. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.startServer();
    }

    private static Response<OauthRequest.OauthResult> signIn(String account, String password) {
        OauthRequest request = new OauthRequest(null);
        request.userName = account;
        request.passWord = password;
        return NetworkManager.getInstance().executeSync(request);
    }

    /** Signs in as the app does (token to the open-token store, the user's id to Me); returns the id. */
    private static String signInAs(String account, String password) throws Exception {
        PreferenceStore.getInstance().setOpenToken(signIn(account, password).getResult().token);
        Response<org.json.JSONObject> user = NetworkManager.getInstance().executeSync(new VerifyCredentialsRequest(null));
        Me.get().id = user.getResult().getString("id");
        return Me.get().id;
    }

    @Test
    public void firstSignInMakesTheAccountAndLaterOnesMustMatchItsPassword() {
        assertTrue(signIn("rules-pw@example.org", "first").isSuccess());
        Response<OauthRequest.OauthResult> wrong = signIn("rules-pw@example.org", "second");
        assertFalse(wrong.isSuccess());
        assertEquals(StandInServer.ERR_WRONG_PASSWORD, wrong.getError().getErrorCode());
        assertTrue(signIn("rules-pw@example.org", "first").isSuccess());
    }

    @Test
    public void aPathNobodyServesFailsAndACheckCodeMustBeTheOneSent() throws Exception {
        java.net.HttpURLConnection unknown = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "openaccess/no/such/path").openConnection();
        assertEquals(404, unknown.getResponseCode());

        com.dornemex.eas.eclite.message.openserver.SmsCodeRequest sms = new com.dornemex.eas.eclite.message.openserver.SmsCodeRequest();
        sms.phone = "13800000091";
        com.dornemex.eas.eclite.support.net.NetClient.sendSync(sms, new com.dornemex.eas.eclite.message.openserver.EmailSendResponse());
        String code = server.sentCode("13800000091");
        com.dornemex.eas.eclite.message.openserver.VerifyCheckCodeRequest verify = new com.dornemex.eas.eclite.message.openserver.VerifyCheckCodeRequest();
        verify.phone = "13800000091";
        verify.checkCode = com.dornemex.emp.core.CryptoUtils.encrypt("13800000091", "0000".equals(code) ? "1111" : "0000");
        com.dornemex.eas.eclite.message.openserver.EmailSendResponse answer = new com.dornemex.eas.eclite.message.openserver.EmailSendResponse();
        com.dornemex.eas.eclite.support.net.NetClient.sendSync(verify, answer);
        assertFalse(answer.isOk());
        verify.checkCode = com.dornemex.emp.core.CryptoUtils.encrypt("13800000091", code);
        answer = new com.dornemex.eas.eclite.message.openserver.EmailSendResponse();
        com.dornemex.eas.eclite.support.net.NetClient.sendSync(verify, answer);
        assertTrue(answer.isOk());
    }

    @Test
    public void createdGroupShowsInTheGroupListOfItsMembers() throws Exception {
        // three people: a group keeps the name it is given (a one-to-one group is named after the other person)
        String other = signInAs("rules-group-b", "b");
        String third = signInAs("rules-group-d", "d");
        signInAs("rules-group-a", "a");
        CreateGroupRequest create = new CreateGroupRequest(null);
        create.setParams(null, "Team", Arrays.asList(other, third), false, null);
        Response<CreateGroupRequest.CreateGroupResult> created = NetworkManager.getInstance().executeSync(create);
        assertTrue(created.isSuccess());
        assertEquals(Arrays.asList(other, third), created.getResult().group.paticipantIds);

        signInAs("rules-group-b", "b");
        IncInnerGroupListRequest list = new IncInnerGroupListRequest(server.baseUrl(), null);
        GroupListResult groups = new GroupListResult().parse(NetworkManager.getInstance().executeSync(list).getResult());
        assertEquals(1, groups.getConversations().size());
        GroupInfo group = groups.getConversations().get(0);
        assertEquals(created.getResult().group.groupId, group.groupId);
        assertEquals("Team", group.groupName);

        signInAs("rules-group-c", "c");
        groups = new GroupListResult().parse(NetworkManager.getInstance().executeSync(list).getResult());
        assertTrue(groups.getConversations().isEmpty());
    }

    @Test
    public void sentMessageComesBackInTheMessageList() throws Exception {
        String other = signInAs("rules-msg-b", "b");
        signInAs("rules-msg-a", "a");
        YunMessage msg = new YunMessage();
        msg.content = "hello";
        msg.msgType = 2;
        SendRequest send = new SendRequest(server.baseUrl(), null);
        send.setParams(null, other, msg);
        org.json.JSONObject sent = new org.json.JSONObject(NetworkManager.getInstance().executeSync(send).getResult());

        signInAs("rules-msg-b", "b");
        MsgListRequest list = new MsgListRequest(server.baseUrl(), null);
        list.setParams(sent.getString("groupId"), null, null, null);
        MsgPage page = new MsgPage();
        page.parseJson(NetworkManager.getInstance().executeSync(list).getResult(), null);
        assertEquals(1, page.msgs.size());
        assertEquals(sent.getString("msgId"), page.msgs.get(0).msgId);
        assertEquals("hello", page.msgs.get(0).content);
        assertEquals(0, page.msgs.get(0).direction);
    }
}
