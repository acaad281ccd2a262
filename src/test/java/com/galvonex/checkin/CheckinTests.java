package com.galvonex.checkin;

import static org.junit.Assert.assertTrue;

import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.networksdk.network.NetworkManager;

import backend.StandInServer;

/** What the check-in tests share: an account of their own on the server stand-in. */
public final class CheckinTests {
    private CheckinTests() {
    }

    /**
     * Signs in on the stand-in with the app's own password request, so the server knows the caller of the
     * requests that follow (they carry no token of their own here).
     */
    public static void signIn(StandInServer server, String account) {
        OauthRequest request = new OauthRequest(null);
        request.userName = account;
        request.passWord = "pw-" + account;
        assertTrue(String.valueOf(server.requests()), NetworkManager.getInstance().executeSync(request).isSuccess());
    }
}
