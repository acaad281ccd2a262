package com.galvonex.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import com.galvonex.account.login.activity.ECSetPwdActivity;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.activity.LoginCheckCodeHelpActivity;
import com.galvonex.account.login.activity.LoginEmailSentActivity;
import com.galvonex.account.login.activity.TrustedDevicePhoneActivity;
import com.melvenix.android.config.ConfigHelper;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/**
 * The code pages of sign-in: typing a code, the trusted-device phone, the "no code?" help and the
 * email-sent page, and a link naming a user and company while signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeAndHelpScreensTest {

    private static boolean asked(StandInServer server, String path) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String r : server.requests()) {
                if (r.endsWith(path)) {
                    return true;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    @Test
    public void typedCodeIsVerifiedAndThePasswordPageOpens() throws Exception {
        StandInServer server = AppStart.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ECVerificationCodeActivity.class);
        intent.putExtra("mPhone", "13800000081");
        intent.putExtra("action", "forget");
        Activity code = Robolectric.buildActivity(ECVerificationCodeActivity.class, intent).setup().get();
        ((EditText) code.findViewById(R.id.et_code)).setText("0000".equals(sendCode("13800000081", server)) ? "1111" : "0000");
        code.findViewById(R.id.btn_next).performClick();
        assertTrue("a wrong code opens nothing", AppStart.followUntil(code, ECSetPwdActivity.class, 2000) == code);
        ((EditText) code.findViewById(R.id.et_code)).setText(server.sentCode("13800000081"));
        code.findViewById(R.id.btn_next).performClick();
        Activity next = AppStart.followUntil(code, ECSetPwdActivity.class, 10000);
        assertTrue(AppStart.screen(next) + server.requests(), next instanceof ECSetPwdActivity);
        assertTrue(String.valueOf(server.requests()), asked(server, "openaccess/newrest/verifyCheckCodeOnly"));
        assertEquals("13800000081", next.getIntent().getStringExtra("mPhone"));
        assertEquals(server.sentCode("13800000081"), next.getIntent().getStringExtra("mCheckCode"));
    }

    /** The code a phone gets as the register and forgot-password screens send it (SmsCodeRequest); returns it. */
    static String sendCode(String phone, StandInServer server) {
        com.dornemex.eas.eclite.message.openserver.SmsCodeRequest sms = new com.dornemex.eas.eclite.message.openserver.SmsCodeRequest();
        sms.phone = phone;
        sms.codeType = "0";
        com.dornemex.eas.eclite.support.net.NetClient.sendSync(sms, new com.dornemex.eas.eclite.message.openserver.EmailSendResponse());
        return server.sentCode(phone);
    }

    @Test
    public void trustedPhoneGetsATrustCodeAndTheCodePageOpens() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TrustedDevicePhoneActivity.launchWithPhone(caller, "13800000082", true);
        Activity trusted = AppStart.followUntil(caller, TrustedDevicePhoneActivity.class, 5000);
        assertEquals("13800000082", ((TextView) trusted.findViewById(R.id.tv_phone_number)).getText().toString());
        trusted.findViewById(R.id.loginSubmitBtn).performClick();
        Activity code = AppStart.followUntil(trusted, ECVerificationCodeActivity.class, 10000);
        assertTrue(AppStart.screen(code) + server.requests(), code instanceof ECVerificationCodeActivity);
        assertTrue(String.valueOf(server.requests()), asked(server, "openaccess/newrest/trustDevice/phoneCode"));
        assertEquals("13800000082", code.getIntent().getStringExtra("mPhone"));
        assertEquals("trust", code.getIntent().getStringExtra("action"));
    }

    @Test
    public void helpPageDialsTheServicePhone() {
        Activity help = Robolectric.buildActivity(LoginCheckCodeHelpActivity.class).setup().get();
        help.findViewById(R.id.login_checkcode_help_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.mydialog_btn_right).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + ConfigHelper.servicePhone.trim()), dial.getData());
    }

    @Test
    public void emailSentPageResendsTheMail() throws Exception {
        StandInServer server = AppStart.startServer();
        com.dornemex.eas.eclite.ui.ShareInTest.account(server, "resend3426@example.test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginEmailSentActivity.class);
        intent.putExtra("login_sent_email", "resend3426@example.test");
        Activity sent = Robolectric.buildActivity(LoginEmailSentActivity.class, intent).setup().get();
        TextView resend = (TextView) sent.findViewById(R.id.tv_resend_email);
        android.text.style.ClickableSpan[] links = ((Spanned) resend.getText())
                .getSpans(0, resend.getText().length(), android.text.style.ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(resend);
        assertTrue(String.valueOf(server.requests()), asked(server, "openaccess/newrest/email/send"));
        Dialog shown = null;
        for (long end = System.currentTimeMillis() + 10000; shown == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null;
        }
        assertEquals("The activation email was sent again to resend3426@example.test.",
                ((TextView) shown.findViewById(R.id.mydialog_content)).getText().toString());
    }

    @Test
    public void linkWithUserAndCompanyOpensPhoneLoginWhenSignedOut() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cloudhub://start?userId=u1&eid=10109"));
        Activity start = Robolectric.buildActivity(Activity.class, intent).setup().get();
        assertTrue(DeepLinkLoginHelper.getInstance().handleIntent(start));
        Intent login = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("PhoneLoginFragment", login.getStringExtra("extra_show_fagment"));
        DeepLinkLoginHelper.getInstance().reset();
    }
}
