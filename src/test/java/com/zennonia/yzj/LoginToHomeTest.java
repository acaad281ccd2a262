package com.zennonia.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.guide.GuideActivity;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.StandInServer;

/**
 * Signing in from the login screen: the account and password typed reach the server stand-in, home shows, and the
 * stored session takes the next start straight home.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginToHomeTest {

    /** The user signs out, as the app's settings do, so the tests after this one meet no session. */
    @After
    public void signOut() {
        com.melvenix.android.util.AppNavigator.clearAllUserData(org.robolectric.RuntimeEnvironment.getApplication());
        // ... and the colleague directory its sign-in downloaded goes with this test's database.
        com.dornemex.eas.eclite.commons.store.StoreManager.reset();
    }

    @Test
    public void typedAccountAndPasswordSignInAndHomeShows() throws Exception {
        StandInServer server = AppStart.startServer();
        // With no session the splash leads to login: through the guide (skipped) on a device no one has signed
        // in on yet, else (an earlier test signed in and out) straight.
        Activity login = AppStart.launch(null, 8000);
        if (login instanceof GuideActivity) {
            login.findViewById(R.id.act_guide_skip).performClick();
            login = AppStart.followUntil(login, LoginActivity.class, 20000);
        }
        assertTrue(AppStart.screen(login), login instanceof LoginActivity);
        // The sign-in button and the password field say what they are.
        assertEquals("Sign in", ((android.widget.Button) login.findViewById(R.id.btn_login_next)).getText().toString());
        assertEquals("Password", ((android.widget.EditText) login.findViewById(R.id.password)).getHint().toString());

        AppStart.signIn(login, "13800000001", "secret-1");
        Activity home = AppStart.followUntil(login, HomeMainFragmentActivity.class, 30000);
        System.out.println(AppStart.screen(home));

        assertTrue(AppStart.screen(home) + server.requests(), home instanceof HomeMainFragmentActivity);
        // The session is stored: the next start from the launcher goes straight home.
        Activity again = AppStart.followUntil(AppStart.launch(null, 0), HomeMainFragmentActivity.class, 20000);
        assertTrue(AppStart.screen(again), again instanceof HomeMainFragmentActivity);
        // The account was made with the typed password: another password is refused.
        OauthRequest other = new OauthRequest(null);
        other.userName = "13800000001";
        other.passWord = "secret-2";
        Response<OauthRequest.OauthResult> refused = NetworkManager.getInstance().executeSync(other);
        assertFalse(refused.isSuccess());
        assertEquals(StandInServer.ERR_WRONG_PASSWORD, refused.getError().getErrorCode());
    }

    @Test
    public void homeStartedAgainWhileOpenStaysOpen() throws Exception {
        AppStart.startServer();
        Activity home = AppStart.signInToHome("13750060002", "pw-60002");
        assertTrue(AppStart.screen(home), home instanceof HomeMainFragmentActivity);
        // Home is single-task: started again (by a link, a share, the launcher) it gets the new intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home,
                new Intent(home, HomeMainFragmentActivity.class));
        assertFalse(home.isFinishing());
    }
}
