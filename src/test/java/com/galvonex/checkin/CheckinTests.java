package com.galvonex.checkin;

import static org.junit.Assert.assertTrue;

import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import backend.StandInServer;

/** What the check-in tests share: an account of their own on the server stand-in. */
public final class CheckinTests {
    private CheckinTests() {
    }

    /**
     * Signs in on the stand-in with the app's own password request; the app's requests carry its token until
     * signOut, whatever session an earlier test left behind.
     */
    public static void signIn(StandInServer server, String account) {
        OauthRequest request = new OauthRequest(null);
        request.userName = account;
        request.passWord = "pw-" + account;
        Response<OauthRequest.OauthResult> signedIn = NetworkManager.getInstance().executeSync(request);
        assertTrue(String.valueOf(server.requests()), signedIn.isSuccess());
        SdkConfig.getInstance().setOpenToken(signedIn.getResult().token);
    }

    /** The app's requests carry the app's own session again. */
    public static void signOut() {
        SdkConfig.getInstance().setOpenToken(null);
    }
}
