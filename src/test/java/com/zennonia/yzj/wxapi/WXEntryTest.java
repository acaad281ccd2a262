package com.zennonia.yzj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** WeChat's callback screen (the manifest's WXEntryActivity) passes a share's outcome on to the app, then closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    private static Intent shareBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.galvonex.share.invitejoingroup".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    private static WXEntryActivity open() {
        // As WeChat starts it: the component the manifest declares for the app's package.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.zennonia.yzj.wxapi.WXEntryActivity"));
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void sharedMessageIsBroadcastAsASuccess() {
        WXEntryActivity entry = open();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "share-9";
        entry.onResp(resp);

        Intent out = shareBroadcast();
        assertTrue(out != null);
        assertTrue(out.getBooleanExtra("isSuccess", false));
        assertEquals(BaseResp.ErrCode.ERR_OK, out.getIntExtra("extra_errCode", -99));
        assertEquals("share-9", out.getStringExtra("extra_transaction"));
        assertEquals("wx", out.getStringExtra("extra_share_from"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cancelledShareIsBroadcastAsAFailure() {
        WXEntryActivity entry = open();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.transaction = "share-10";
        entry.onResp(resp);

        Intent out = shareBroadcast();
        assertFalse(out.getBooleanExtra("isSuccess", true));
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, out.getIntExtra("extra_errCode", -99));
        assertTrue(entry.isFinishing());
    }

    /** WeChat's sign-in answer (its code) on the login screen, back from WeChat; follows to a screen of the class. */
    private static Activity signInWithWeChat(String code, Class<? extends Activity> until) throws Exception {
        Activity login = AppStart.loginScreen();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        open().onResp(resp);
        return AppStart.followUntil(AppStart.follow(login.getIntent(), 0), until, 30000);
    }

    /**
     * A WeChat bound to no account is refused and led to bind a phone; bound there with the phone's code, it
     * signs the phone's account in, then and at its next sign-in.
     */
    @Test
    public void anUnboundWeChatIsBoundToAPhoneAndThenSignsItsAccountIn() throws Exception {
        StandInServer server = AppStart.startServer();
        AppStart.signInSession("13800000341", "secret-341");
        PreferenceStore.getInstance().setOpenToken("");

        Activity bind = signInWithWeChat("wx-code-341", MobileBindInputActivity.class);
        assertTrue(AppStart.screen(bind) + server.requests(), bind instanceof MobileBindInputActivity);
        ((EditText) bind.findViewById(R.id.et_number)).setText("13800000341");
        bind.findViewById(R.id.mobile_bind_btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_btn_right).performClick();
        Activity code = AppStart.followUntil(bind, ECVerificationCodeActivity.class, 10000);
        ((EditText) code.findViewById(R.id.et_code)).setText(server.sentCode("13800000341"));
        code.findViewById(R.id.btn_next).performClick();
        Activity home = AppStart.followUntil(code, HomeMainFragmentActivity.class, 30000);
        assertTrue(AppStart.screen(home) + server.requests(), home instanceof HomeMainFragmentActivity);
        assertEquals("13800000341", Me.get().name);

        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        home = signInWithWeChat("wx-code-341", HomeMainFragmentActivity.class);
        assertTrue(AppStart.screen(home) + server.requests(), home instanceof HomeMainFragmentActivity);
        assertEquals("13800000341", Me.get().name);
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }
}
