package com.zennonia.yzj;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.guide.GuideActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: `mvn -q test -Dtest=StartTest#start [-Dlink=...] [-Dsession=ACCOUNT:PASSWORD]` starts
 * the app from its launcher intent and prints what the screens show: the Application from the manifest, then the
 * launcher's screens. A first start shows the guide; its skip leads to login. With a session, the account signs in
 * there first (against the server stand-in), and the app is started again with the session it stored.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        AppStart.startServer();
        String link = System.getProperty("link");
        String session = System.getProperty("session");
        Activity shown = AppStart.launch(link, 8000);
        assertTrue(shown.getApplication() instanceof MelvenixApplication);
        if (shown instanceof GuideActivity) {
            System.out.println(AppStart.screen(shown));
            shown.findViewById(R.id.act_guide_skip).performClick();
            shown = AppStart.followUntil(shown, LoginActivity.class, 8000);
        }
        if (session != null && shown instanceof LoginActivity) {
            int colon = session.indexOf(':');
            AppStart.signIn(shown, session.substring(0, colon), session.substring(colon + 1));
            AppStart.followUntil(shown, HomeMainFragmentActivity.class, 30000);
            shown = AppStart.launch(link, 8000);
        }
        System.out.println(AppStart.screen(shown));
        Class<?> expected = link != null ? Activity.class
                : session == null ? LoginActivity.class : HomeMainFragmentActivity.class;
        assertTrue(AppStart.screen(shown), expected.isInstance(shown));
    }
}
