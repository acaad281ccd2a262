package com.galvonex.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.melvenix.android.dailog.EditDialog;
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
        Activity code = forgotCodePage("13800000081");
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

    /** The code page as forgot password opens it for the phone. */
    private static Activity forgotCodePage(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ECVerificationCodeActivity.class);
        intent.putExtra("mPhone", phone);
        intent.putExtra("action", "forget");
        return Robolectric.buildActivity(ECVerificationCodeActivity.class, intent).setup().get();
    }

    /** The code a phone gets as the register and forgot-password screens send it (SmsCodeRequest); returns it. */
    static String sendCode(String phone, StandInServer server) {
        com.dornemex.eas.eclite.message.openserver.SmsCodeRequest sms = new com.dornemex.eas.eclite.message.openserver.SmsCodeRequest();
        sms.phone = phone;
        sms.codeType = "0";
        com.dornemex.eas.eclite.support.net.NetClient.sendSync(sms, new com.dornemex.eas.eclite.message.openserver.EmailSendResponse());
        return server.sentCode(phone);
    }

    /**
     * After the countdown, forgot password's resend asks for the picture code shown: a wrong one is refused, the
     * right one sends the phone its code.
     */
    @Test
    public void resendAfterTheCountdownAsksForThePictureCode() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity code = forgotCodePage("13800000451");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(62));
        EditDialog dialog = pictureDialog(code);
        ((EditText) dialog.findViewById(R.id.mydialog_edit)).setText("0000".equals(server.imageCode()) ? "1111" : "0000");
        dialog.findViewById(R.id.mydialog_btn_right).performClick();
        assertTrue(String.valueOf(server.requests()), asked(server, "openaccess/newrest/verifyImageCode"));
        assertEquals(null, server.sentCode("13800000451"));

        dialog = pictureDialog(code);
        ((EditText) dialog.findViewById(R.id.mydialog_edit)).setText(server.imageCode());
        dialog.findViewById(R.id.mydialog_btn_right).performClick();
        for (long end = System.currentTimeMillis() + 10000; server.sentCode("13800000451") == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(server.requests()), server.sentCode("13800000451") != null);
    }

    /** Taps the code page's resend and answers the picture-code dialog once its picture shows (not the placeholder shape). */
    private static EditDialog pictureDialog(Activity code) throws Exception {
        code.findViewById(R.id.reg_phone_number_txt).performClick();
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        for (long end = System.currentTimeMillis() + 10000; !(dialog.getImageView().getDrawable() instanceof BitmapDrawable)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(dialog.getImageView().getDrawable()), dialog.getImageView().getDrawable() instanceof BitmapDrawable);
        return dialog;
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
