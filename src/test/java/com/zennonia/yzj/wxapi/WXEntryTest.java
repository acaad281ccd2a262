package com.zennonia.yzj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zennonia.yzj.AppStart;

import backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** WeChat's sign-in answer (its code) brings the login screen to send the partner sign-in to the server. */
    @Test
    public void weChatSignInAnswerSendsThePartnerLogin() throws Exception {
        StandInServer server = AppStart.startServer();
        Activity login = AppStart.loginScreen();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        open().onResp(resp);
        // back on the login screen
        AppStart.follow(login.getIntent(), 500);

        boolean sent = false;
        for (int i = 0; i < 100 && !sent; i++) {
            Thread.sleep(50);
            sent = server.requests().contains("POST /openaccess/user/login");
        }
        assertTrue(server.requests().toString(), sent);
    }
}
