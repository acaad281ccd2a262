package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Binding or replacing the phone: the typed number is confirmed, then a voice code is asked for it. */
@RunWith(RobolectricTestRunner.class)
public class MobileBindInputTest {

    private ReplyServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplyServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps OK in the number's confirm dialog once it shows. */
    private static void confirm() throws Exception {
        assertTrue("no confirm dialog", ReplyServer.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.mydialog_btn_right) != null;
        }));
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_btn_right).performClick();
    }

    @Test
    public void bindAsksForAVoiceCodeForTheTypedNumber() throws Exception {
        // As the invite screen opens it: no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileBindInputActivity.class);
        MobileBindInputActivity screen = Robolectric.buildActivity(MobileBindInputActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.mobile_bind_help),
                ((TextView) screen.findViewById(R.id.tv_bindPhone_help)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_number)).setText("13800000007");
        screen.findViewById(R.id.mobile_bind_btn_next).performClick();
        confirm();

        String request = server.await("openaccess/newrest/voiceVerifyCode");
        assertNotNull(server.requests.toString(), request);
        assertTrue(request, request.contains("13800000007"));
        assertNull(server.find("checkUpdatePhone"));
        // The code was sent: the code screen opens for that number.
        assertTrue(ReplyServer.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MobileBindVCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000007", next.getStringExtra("MobileBindPhoneNumber"));
    }

    @Test
    public void replacingFirstChecksTheNewNumberThenAsksForTheCode() throws Exception {
        // As MobileBindReplacePhoneActivity opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileBindInputActivity.class);
        intent.putExtra("MobileBindFromWhere", 2);
        MobileBindInputActivity screen = Robolectric.buildActivity(MobileBindInputActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.et_number)).setText("13900000008");
        screen.findViewById(R.id.mobile_bind_btn_next).performClick();
        String check = server.await("openaccess/newrest/checkUpdatePhone");
        assertNotNull(server.requests.toString(), check);
        assertTrue(check, check.contains("13900000008"));
        assertNull("code asked before the check passed and the user confirmed", server.find("voiceVerifyCode"));

        confirm();
        String code = server.await("openaccess/newrest/voiceVerifyCode");
        assertNotNull(server.requests.toString(), code);
        assertTrue(code, code.contains("13900000008"));
    }
}
