package com.galvonex.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.account.login.activity.ECSetPwdActivity;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/**
 * Register and set password: a phone number is checked with the server and the code page opens; the new
 * password is stored on the server and the sign-in runs with it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreensTest {

    @Test
    public void registeringAPhoneNumberOpensTheCodePage() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity register = Robolectric.buildActivity(ECRegisterRealActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_number)).setText("138-0000-0077");
        register.findViewById(R.id.btn_login_next).performClick();
        Activity next = AppStart.followUntil(register, ECVerificationCodeActivity.class, 15000);
        assertTrue(AppStart.screen(next) + server.requests(), next instanceof ECVerificationCodeActivity);
        assertEquals("13800000077", next.getIntent().getStringExtra("mPhone"));
        assertEquals("register", next.getIntent().getStringExtra("action"));
    }

    @Test
    public void numberCheckEndsWhenTheDeviceAnswerComesAfterThePageCloses() throws Exception {
        StandInServer server = AppStart.startServer();
        final List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<ECRegisterRealActivity> page;
        try {
            page = Robolectric.buildActivity(ECRegisterRealActivity.class).setup();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        Activity register = page.get();
        ((EditText) register.findViewById(R.id.et_number)).setText("138-0000-0076");
        register.findViewById(R.id.btn_login_next).performClick();
        page.pause().stop().destroy();
        int before = server.requests().size();
        for (Runnable deviceCheck : held) {
            deviceCheck.run();
        }
        long end = System.currentTimeMillis() + 10000;
        while (!server.requests().subList(before, server.requests().size()).toString().contains("getCodeKey")
                && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(server.requests().toString(),
                server.requests().subList(before, server.requests().size()).toString().contains("getCodeKey"));
    }

    private static Activity setPasswordScreen(String phone, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ECSetPwdActivity.class);
        intent.putExtra("mPhone", phone);
        intent.putExtra("mCheckCode", code);
        return Robolectric.buildActivity(ECSetPwdActivity.class, intent).setup().get();
    }

    @Test
    public void newPasswordIsSavedAndTheSignInRunsWithIt() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity setPwd = setPasswordScreen("13800000078", CodeAndHelpScreensTest.sendCode("13800000078", server));
        ((EditText) setPwd.findViewById(R.id.password)).setText("newpass-1");
        ((EditText) setPwd.findViewById(R.id.password_confirm)).setText("newpass-1");
        setPwd.findViewById(R.id.btn_login_next).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (!setPwd.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        String asked = server.requests().toString();
        assertTrue(asked, asked.contains("openaccess/newrest/changePassword"));
        assertTrue(asked, asked.contains("openaccess/oauth/accessToken"));
        assertTrue(asked, setPwd.isFinishing());
    }

    @Test
    public void passwordsThatDifferAreNotSent() throws Exception {
        StandInServer server = AppStart.startServer();
        int before = server.requests().size();
        Activity setPwd = setPasswordScreen("13800000079", "0000");
        ((EditText) setPwd.findViewById(R.id.password)).setText("newpass-1");
        ((EditText) setPwd.findViewById(R.id.password_confirm)).setText("newpass-2");
        setPwd.findViewById(R.id.btn_login_next).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setPwd.getString(R.string.set_pwd_not_same), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().subList(before, server.requests().size()).toString().contains("changePassword"));
    }

    /** From the login screen's link (Register, or forgot password's) with the number typed: the code page it opens. */
    static Activity codePage(int link, String phone) throws Exception {
        Activity login = AppStart.loginScreen();
        login.findViewById(link).performClick();
        Activity numberPage = AppStart.followUntil(login, ECRegisterRealActivity.class, 5000);
        ((EditText) numberPage.findViewById(R.id.et_number)).setText(phone);
        numberPage.findViewById(R.id.btn_login_next).performClick();
        Activity code = AppStart.followUntil(numberPage, ECVerificationCodeActivity.class, 15000);
        assertTrue(AppStart.screen(code), code instanceof ECVerificationCodeActivity);
        return code;
    }

    private static boolean signsIn(String account, String password) {
        com.galvonex.account.login.request.OauthRequest request = new com.galvonex.account.login.request.OauthRequest(null);
        request.userName = account;
        request.passWord = password;
        return com.galvonex.networksdk.network.NetworkManager.getInstance().executeSync(request).isSuccess();
    }

    @Test
    public void forgotPasswordWithTheSentCodeSetsANewOneThatSignsIn() throws Exception {
        StandInServer server = AppStart.startServer();
        String phone = "136" + String.format("%08d", System.nanoTime() % 100000000);
        assertTrue(signsIn(phone, "old-pw"));
        Activity code = codePage(R.id.trouble_logging_click, phone);
        ((EditText) code.findViewById(R.id.et_code)).setText(server.sentCode(phone));
        code.findViewById(R.id.btn_next).performClick();
        Activity setPwd = AppStart.followUntil(code, ECSetPwdActivity.class, 10000);
        assertTrue(setPwd.findViewById(R.id.titlebar).getBottom() <= setPwd.findViewById(R.id.password).getTop());
        ((EditText) setPwd.findViewById(R.id.password)).setText("new-pw-1");
        ((EditText) setPwd.findViewById(R.id.password_confirm)).setText("new-pw-1");
        setPwd.findViewById(R.id.btn_login_next).performClick();
        for (long end = System.currentTimeMillis() + 15000; !setPwd.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.followFrom(setPwd, 50);
        }
        assertTrue(server.requests().toString(), signsIn(phone, "new-pw-1"));
        assertFalse(signsIn(phone, "old-pw"));
        com.melvenix.android.util.AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }
}
