package com.zennonia.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StandInServer;

/** The login screen and the code screen it leads to, laid out at a phone's size (720x1280 px), show their controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginScreenLayoutTest {

    /** The view has room and lies within the screen. */
    private static void shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        String where = screen.getResources().getResourceEntryName(id) + " at " + at[0] + "," + at[1] + " "
                + view.getWidth() + "x" + view.getHeight();
        assertTrue(where, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(where, at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= 720 && at[1] + view.getHeight() <= 1280);
    }

    @Test
    public void loginAndCodeScreensShowTheirControls() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity login = AppStart.loginScreen();
        assertTrue(AppStart.screen(login), login instanceof LoginActivity);
        assertEquals(1280, login.getWindow().getDecorView().getHeight());
        EditText number = (EditText) login.findViewById(R.id.et_number);
        assertEquals("Enter your phone number", number.getHint().toString());
        shown(login, R.id.et_number);
        shown(login, R.id.password);
        shown(login, R.id.btn_login_next);
        shown(login, R.id.tv_login_by_partner);

        // A new user registers a phone; the code screen opens.
        login.findViewById(R.id.tv_login_register).performClick();
        Activity register = AppStart.followUntil(login, ECRegisterRealActivity.class, 5000);
        shown(register, R.id.et_number);
        ((EditText) register.findViewById(R.id.et_number)).setText("13900000421");
        register.findViewById(R.id.btn_login_next).performClick();
        Activity code = AppStart.followUntil(register, ECVerificationCodeActivity.class, 15000);
        assertTrue(AppStart.screen(code) + server.requests(), code instanceof ECVerificationCodeActivity);
        shown(code, R.id.et_code);
        shown(code, R.id.btn_next);
        assertEquals("Next", ((Button) code.findViewById(R.id.btn_next)).getText().toString());
    }
}
