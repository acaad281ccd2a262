package com.galvonex.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.PhoneSMSCheckCodeRequest;
import com.galvonex.request.VerifyCheckCodeAndActiveUserRequest;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in replies as the login requests read them (the server's success/data envelope).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    private static NetworkResponse reply(String body) {
        return new NetworkResponse(200, Collections.<String, String>emptyMap(), body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void passwordSignInGivesTheTokenPair() {
        OauthRequest request = new OauthRequest(null);
        Response<OauthRequest.OauthResult> response = request.parseNetworkResponse(
                reply("{\"success\":true,\"data\":{\"token\":\"t1\",\"tokenSecret\":\"s1\"}}"));
        assertTrue(response.isSuccess());
        assertEquals("t1", response.getResult().token);
        assertEquals("s1", response.getResult().tokenSecret);
    }

    @Test
    public void replyWithoutTokenIsAnError() {
        Response<OauthRequest.OauthResult> response = new OauthRequest(null).parseNetworkResponse(
                reply("{\"success\":true,\"data\":{\"tokenSecret\":\"s1\"}}"));
        assertFalse(response.isSuccess());
    }

    @Test
    public void activationReplyIsReadIntoTheSignedInAccount() {
        Response<BaseLoginRequest.LoginResult> response = new VerifyCheckCodeAndActiveUserRequest(false, null)
                .parseNetworkResponse(reply("{\"success\":true,\"data\":{\"token\":\"ot\",\"eid\":\"1001\","
                        + "\"name\":\"Li Lei\",\"gender\":1,\"wbUserId\":\"w9\"}}"));
        BaseLoginRequest.LoginResult result = response.getResult();
        assertEquals("ot", result.getToken());
        assertEquals("1001", result.getEid());
        assertEquals("Li Lei", result.getName());
        assertEquals("1", result.getGender());
        assertEquals("w9", result.wbUserId);
    }

    @Test
    public void refusedActivationCarriesTheServerCode() {
        Response<BaseLoginRequest.LoginResult> response = new VerifyCheckCodeAndActiveUserRequest(true, null)
                .parseNetworkResponse(reply("{\"success\":false,\"errorCode\":\"1010\",\"error\":\"bad code\"}"));
        assertFalse(response.isSuccess());
        assertEquals(1010, response.getError().getErrorCode());
        assertNull(response.getResult());
    }

    @Test
    public void checkedSmsCodeComesBackForTheNextStep() {
        Response<PhoneSMSCheckCodeRequest.ValiCheckCodeResult> ok = new PhoneSMSCheckCodeRequest("138", "1234", null)
                .parseNetworkResponse(reply("{\"success\":true,\"data\":{\"checkSuccess\":true,\"checkCode\":\"enc\"}}"));
        assertTrue(ok.getResult().isCheckSuccess());
        assertEquals("enc", ok.getResult().getCheckCode());
        Response<PhoneSMSCheckCodeRequest.ValiCheckCodeResult> wrong = new PhoneSMSCheckCodeRequest("138", "0000", null)
                .parseNetworkResponse(reply("{\"success\":true,\"data\":{\"checkSuccess\":false}}"));
        assertFalse(wrong.getResult().isCheckSuccess());
    }
}
