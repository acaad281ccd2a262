package com.galvonex.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.EmailLoginFragment;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/**
 * Registering a new number from the login screen (its code page: a wrong code, an empty one, the resends) and
 * signing in with the seed's accounts not yet activated (seed.json "inactiveAccounts").
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndActivateTest {

    /** Signed out, as LoginToHomeTest leaves the app. */
    @After
    public void signOut() {
        new com.zennonia.yzj.LoginToHomeTest().signOut();
    }

    /** From the login screen, Register with the number: the code page it opens. */
    private static Activity codePage(String phone) throws Exception {
        return RegisterScreensTest.codePage(R.id.tv_login_register, phone);
    }

    /** Types the code and taps Next; answers the screen it leads to (home, or the code page still). */
    private static Activity next(Activity code, String typed, long waitMs) throws Exception {
        ((EditText) code.findViewById(R.id.et_code)).setText(typed);
        code.findViewById(R.id.btn_next).performClick();
        return AppStart.followUntil(code, HomeMainFragmentActivity.class, waitMs);
    }

    /** The dialog shown last, once it says the words (up to 10 s). */
    private static Dialog dialog(String words) throws Exception {
        assertTrue(words, ReplyServer.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null || !d.isShowing() ? null
                    : d.findViewById(d instanceof AlertDialog ? android.R.id.message : R.id.mydialog_content);
            return text != null && text.getText().toString().contains(words);
        }));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newNumberGetsACodeAndTheSentCodeSignsItInToHome() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity code = codePage("13789760311");
        String sent = server.sentCode("13789760311");
        assertTrue(server.requests().toString(), sent != null);
        Activity wrong = next(code, "0000".equals(sent) ? "1111" : "0000", 3000);
        assertTrue("a wrong code is refused", wrong == code);
        dialog("wrong check code").dismiss();
        Activity home = next(code, sent, 30000);
        assertTrue(AppStart.screen(home) + server.requests(), home instanceof HomeMainFragmentActivity);
    }

    @Test
    public void emptyCodeAsksForTheCode() throws Exception {
        Activity code = codePage("13789760312");
        ((EditText) code.findViewById(R.id.et_code)).setText(" ");
        code.findViewById(R.id.btn_next).performClick();
        assertEquals("Enter the verification code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resendSmsAndSendAgainGetTheirAnswers() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity code = codePage("13789760313");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(62));
        int sent = server.requests().size();
        TextView resend = code.findViewById(R.id.reg_phone_number_txt);
        resend.performClick();
        assertTrue(ReplyServer.until(() -> !"Resend SMS".equals(resend.getText().toString())));
        assertTrue(server.requests().subList(sent, server.requests().size()).toString().contains("sendActivationCode"));

        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(62));
        TextView noCode = code.findViewById(R.id.reg_phone_sms_load);
        ((Spanned) noCode.getText()).getSpans(0, noCode.length(), ClickableSpan.class)[0].onClick(noCode);
        dialog("Send a text message from this phone").findViewById(R.id.mydialog_btn_right).performClick();
        assertTrue(ReplyServer.until(() -> server.requests().toString().contains("resendCheckCode")));
        ReplyServer.settle();
        assertEquals("no error shown", 0, ShadowToast.shownToastCount());
        assertTrue(next(code, server.sentCode("13789760313"), 30000) instanceof HomeMainFragmentActivity);
    }

    @Test
    public void notActivatedPhoneIsActivatedWithItsCodeThenItsPasswordSignsIn() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity login = AppStart.loginScreen();
        AppStart.signIn(login, "13720007900", "welcome-7900");
        dialog("A verification code will be sent to 137-2000-7900").findViewById(R.id.mydialog_btn_right).performClick();
        Activity code = AppStart.followUntil(login, ECVerificationCodeActivity.class, 10000);
        assertEquals("active", code.getIntent().getStringExtra("action"));
        Activity home = next(code, server.sentCode("13720007900"), 30000);
        assertTrue(AppStart.screen(home) + server.requests(), home instanceof HomeMainFragmentActivity);
        signOut();
        Activity again = AppStart.signInToHome("13720007900", "welcome-7900");
        assertTrue(AppStart.screen(again), again instanceof HomeMainFragmentActivity);
    }

    @Test
    public void notActivatedEmailIsSentItsActivationMail() throws Exception {
        StandInServer server = AppStart.startServer();
        LoginActivity login = (LoginActivity) AppStart.loginScreen();
        login.findViewById(R.id.tv_login_by_email).performClick();
        AppStart.followFrom(login, 500);
        android.view.View page = login.getSupportFragmentManager().findFragmentByTag(EmailLoginFragment.class.getSimpleName()).getView();
        ((EditText) page.findViewById(R.id.et_number)).setText("newhire@example.test");
        ((EditText) page.findViewById(R.id.password)).setText("welcome-mail");
        page.findViewById(R.id.btn_login_next).performClick();
        assertTrue(ReplyServer.until(() -> server.requests().toString().contains("email/activate")));
        dialog("Open the email to activate your account.");
    }
}
