package com.galvonex.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.galvonex.account.login.activity.ECSetPwdActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal settings of cloudhub://personalsetting: its rows, and a func that opens one. */
@RunWith(RobolectricTestRunner.class)
public class SetProfileTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void passwordRowChangesThePasswordThatSignsInNext() throws Exception {
        AppStart.startServer();
        String account = "1370000" + (System.nanoTime() % 10000 + 10000);
        Activity home = AppStart.signInToHome(account, "old-secret");
        SchemeRouter.openScheme(home, "cloudhub://personalsetting?func=password", null);
        Activity settings = AppStart.followUntil(home, SetProfileActivity.class, 5000);
        String rows = AppStart.screen(settings);
        assertTrue(rows, rows.contains("Phone number: not bound") && rows.contains("Change password")
                && rows.contains("Trusted device") && rows.contains("Work status"));
        Activity change = AppStart.followUntil(settings, ECSetPwdActivity.class, 5000);

        ((EditText) change.findViewById(R.id.password_old)).setText("old-secret");
        ((EditText) change.findViewById(R.id.password)).setText("new-secret");
        ((EditText) change.findViewById(R.id.password_confirm)).setText("new-secret");
        change.findViewById(R.id.btn_login_next).performClick();
        AppStart.followUntil(change, null, 3000);

        assertTrue(change.isFinishing());
        assertEquals(32, AppStart.signInSession(account, "new-secret").length());
    }
}
