package com.zennonia.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/** The done-condition: what is typed on the login screen reaches the stand-in, and home shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginToHomeTest {

    @Test
    public void typedAccountAndPasswordSignInAndHomeShows() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity login = AppStart.followUntil(AppStart.launch(null, 0), LoginActivity.class, 20000);
        assertTrue(AppStart.screen(login), login instanceof LoginActivity);

        ((EditText) login.findViewById(R.id.et_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("secret-1");
        login.findViewById(R.id.btn_login_next).performClick();
        Activity home = AppStart.followUntil(login, HomeMainFragmentActivity.class, 30000);
        System.out.println(AppStart.screen(home));

        assertTrue(AppStart.screen(home) + server.requests(), home instanceof HomeMainFragmentActivity);
        // The account was made with the typed password: another password is refused.
        OauthRequest again = new OauthRequest(null);
        again.userName = "13800000001";
        again.passWord = "secret-2";
        Response<OauthRequest.OauthResult> refused = NetworkManager.getInstance().executeSync(again);
        assertFalse(refused.isSuccess());
        assertEquals(StandInServer.ERR_WRONG_PASSWORD, refused.getError().getErrorCode());
    }
}
