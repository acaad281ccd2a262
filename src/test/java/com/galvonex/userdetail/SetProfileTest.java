package com.galvonex.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.message.openserver.TrustedPhoneCodeRequest;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.core.CryptoUtils;
import com.galvonex.account.login.activity.ECSetPwdActivity;
import com.galvonex.contact.status.PersonalWorkStatusActivity;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.UpdatePhoneAccountRequest;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.melvenix.android.ui.activity.MobileBindReplacePhoneActivity;
import com.melvenix.android.ui.activity.MobileBindVCodeActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** The personal settings of cloudhub://personalsetting: its rows, and a func that opens one. */
@RunWith(RobolectricTestRunner.class)
public class SetProfileTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        UserSettings.saveBindPhone("");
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

    private static final String UNIQUE = String.valueOf(System.nanoTime() % 10000 + 10000);

    /** The account's phone is bound (with its code) before it signs in; answers the personal settings. */
    private static Activity settingsWithBoundPhone(StandInServer server, String account, String phone) throws Exception {
        AppStart.signInSession(account, "pw");
        TrustedPhoneCodeRequest send = new TrustedPhoneCodeRequest();
        send.phone = phone;
        NetClient.sendSync(send, new EmailSendResponse());
        UpdatePhoneAccountRequest bind = new UpdatePhoneAccountRequest(null);
        bind.setParams(PreferenceStore.getInstance().getOpenToken(), phone,
                CryptoUtils.encrypt(phone, server.sentCode(phone)), "2");
        assertTrue(NetworkManager.getInstance().executeSync(bind).isSuccess());
        PreferenceStore.getInstance().setOpenToken("");
        Activity home = AppStart.signInToHome(account, "pw");
        SchemeRouter.openScheme(home, "cloudhub://personalsetting", null);
        return AppStart.followUntil(home, SetProfileActivity.class, 5000);
    }

    /** Taps the phone row; answers the phone screen. */
    private static Activity phoneScreen(Activity settings) throws Exception {
        settings.findViewById(R.id.set_profile_phone).performClick();
        return AppStart.followUntil(settings, MobileBindReplacePhoneActivity.class, 5000);
    }

    /** Taps Unbind in the phone screen's title-bar menu. */
    private static void unbind(Activity phone) {
        TitleBar bar = (TitleBar) phone.findViewById(R.id.titlebar);
        bar.getPopUpBtn().performClick();
        bar.getPopUpWindow().getListView().performItemClick(null, 0, 0);
    }

    /** Taps the screen's title-bar back and hands what it answers to the settings. */
    private static void back(Activity settings, Activity screen) {
        ((TitleBar) screen.findViewById(R.id.titlebar)).getTopLeftBtn().performClick();
        shadowOf(settings).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void boundPhoneOfTheSignInShowsAndUnbindClearsIt() throws Exception {
        Activity settings = settingsWithBoundPhone(AppStart.startServer(), "1370001" + UNIQUE, "139001" + UNIQUE);
        assertTrue(AppStart.screen(settings), AppStart.screen(settings).contains("Phone number: 139001" + UNIQUE));
        Activity phone = phoneScreen(settings);
        assertTrue(AppStart.screen(phone), AppStart.screen(phone).contains("139001" + UNIQUE));

        unbind(phone);
        assertTrue(ReplyServer.until(() -> !AppStart.screen(phone).contains("139001" + UNIQUE)));
        back(settings, phone);
        assertTrue(AppStart.screen(settings), AppStart.screen(settings).contains("Phone number: not bound"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void phoneChangedWithItsCodeShowsOnTheRowAfterBack() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity settings = settingsWithBoundPhone(server, "1370002" + UNIQUE, "139003" + UNIQUE);
        Activity phone = phoneScreen(settings);
        Activity input = numberTyped(phone, "139004" + UNIQUE);
        assertTrue(((TitleBar) input.findViewById(R.id.titlebar)).getTopLeftBtn().isShown());
        // The two-button confirm, laid out at 720x1280: both buttons show, and the dialog is no higher than its content.
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // It reads as binding: a code is sent to the typed number.
        assertEquals("Confirm phone number", ((TextView) confirm.findViewById(R.id.mydialog_title)).getText().toString());
        assertEquals("A verification code will be sent to 139004" + UNIQUE + ".",
                ((TextView) confirm.findViewById(R.id.mydialog_content)).getText().toString());
        View left = confirm.findViewById(R.id.mydialog_btn_left);
        View right = confirm.findViewById(R.id.mydialog_btn_right);
        assertTrue(left.getWidth() + "x" + left.getHeight() + ", " + right.getWidth() + "x" + right.getHeight(),
                left.getWidth() > 0 && left.getHeight() > 0 && right.getWidth() > 0 && right.getHeight() > 0);
        int screen = confirm.getResources().getDisplayMetrics().heightPixels;
        assertTrue("dialog " + confirm.getHeight() + " of " + screen + " px", confirm.getHeight() > 0 && confirm.getHeight() < screen / 2);
        confirmedWithItsCode(server, phone, input, "139004" + UNIQUE);

        back(settings, phone);
        assertTrue(AppStart.screen(settings), AppStart.screen(settings).contains("Phone number: 139004" + UNIQUE));
    }

    /** Taps Change phone number and types the number in the input it opens, on to its confirm; answers the input. */
    private static Activity numberTyped(Activity phone, String number) throws Exception {
        phone.findViewById(R.id.replace_mobile_phone_btn).performClick();
        Activity input = AppStart.followUntil(phone, MobileBindInputActivity.class, 5000);
        ((EditText) input.findViewById(R.id.et_number)).setText(number);
        input.findViewById(R.id.mobile_bind_btn_next).performClick();
        assertTrue(ReplyServer.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_btn_right) != null));
        return input;
    }

    /** Confirms the typed number and types the code sent to it: bound; the phone screen gets it. */
    private static void confirmedWithItsCode(StandInServer server, Activity phone, Activity input, String number) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_btn_right).performClick();
        Activity code = AppStart.followUntil(input, MobileBindVCodeActivity.class, 5000);
        ((EditText) code.findViewById(R.id.et_code)).setText(server.sentCode(number));
        code.findViewById(R.id.btn_next).performClick();
        assertTrue(ReplyServer.until(code::isFinishing));
        shadowOf(input).receiveResult(code.getIntent(), shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        shadowOf(phone).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    /** After Unbind, the phone screen's Change phone number binds a phone again. */
    @Test
    public void afterUnbindAPhoneIsBoundAgain() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity settings = settingsWithBoundPhone(server, "13720001010", "13720001011");
        Activity phone = phoneScreen(settings);
        unbind(phone);
        assertTrue(ReplyServer.until(() -> UserSettings.getBindPhone().isEmpty()));
        confirmedWithItsCode(server, phone, numberTyped(phone, "13720001012"), "13720001012");

        back(settings, phone);
        assertTrue(AppStart.screen(settings), AppStart.screen(settings).contains("Phone number: 13720001012"));
    }

    /** Opened with a func, the settings open its screen once: not again when they are recreated (turned). */
    @Test
    public void funcScreenIsNotOpenedAgainWhenTheSettingsAreRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetProfileActivity.class)
                .putExtra(SetProfileActivity.EXTRA_FUNC, "workstatus");
        ActivityController<SetProfileActivity> settings = Robolectric.buildActivity(SetProfileActivity.class, intent).setup();
        assertEquals(PersonalWorkStatusActivity.class.getName(),
                shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
        settings.recreate();
        assertNull(shadowOf(settings.get()).getNextStartedActivity());
    }
}
