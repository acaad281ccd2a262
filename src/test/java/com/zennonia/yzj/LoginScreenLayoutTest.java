package com.zennonia.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.activity.LoginCheckCodeHelpActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StandInServer;

/** The login, register and code screens, and the code help, laid out at a phone's size (720x1280 px), show their controls. */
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
        countryRowAboveTheNumber(login);

        // A new user registers a phone; the code screen opens.
        login.findViewById(R.id.tv_login_register).performClick();
        Activity register = AppStart.followUntil(login, ECRegisterRealActivity.class, 5000);
        shown(register, R.id.et_number);
        assertTrue(register.findViewById(R.id.titlebar).getBottom() <= register.findViewById(R.id.tv_register_title).getTop());
        countryRowAboveTheNumber(register);
        ((EditText) register.findViewById(R.id.et_number)).setText("13900000421");
        register.findViewById(R.id.btn_login_next).performClick();
        Activity code = AppStart.followUntil(register, ECVerificationCodeActivity.class, 15000);
        assertTrue(AppStart.screen(code) + server.requests(), code instanceof ECVerificationCodeActivity);
        shown(code, R.id.et_code);
        shown(code, R.id.btn_next);
        assertEquals("Next", ((Button) code.findViewById(R.id.btn_next)).getText().toString());

        // No code: the tips open the help screen, whose button says what it does.
        code.findViewById(R.id.tv_send_checkcode_tips).performClick();
        Activity help = AppStart.followUntil(code, LoginCheckCodeHelpActivity.class, 5000);
        shown(help, R.id.login_checkcode_help_btn);
        assertEquals("No verification code?", ((TitleBar) help.findViewById(R.id.titlebar)).getTopTitle());
        assertEquals(help.getString(R.string.login_checkcode_help_call),
                ((TextView) help.findViewById(R.id.login_checkcode_help_btn)).getText().toString());
    }

    /** A new user's country row shows the default code and its country, next above the number. */
    private static void countryRowAboveTheNumber(Activity screen) {
        shown(screen, R.id.tv_code);
        shown(screen, R.id.tv_country);
        assertEquals("+86", ((TextView) screen.findViewById(R.id.tv_code)).getText().toString());
        assertEquals("China", ((TextView) screen.findViewById(R.id.tv_country)).getText().toString());
        assertEquals(screen.findViewById(R.id.ll_choose_code).getBottom(), screen.findViewById(R.id.et_number).getTop());
    }
}
