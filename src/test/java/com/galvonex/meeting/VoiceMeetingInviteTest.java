package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.ReplyServer;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.ui.voiceMeeting.AgoraVoiceActivity;
import com.melvenix.android.config.ConfigHelper;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Voice meeting invite: the creator reminds the members by message once per channel. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMeetingInviteTest {
    private final String host = ConfigHelper.host;
    private ReplyServer server;

    @After
    public void tearDown() {
        server.stop();
        ConfigHelper.host = host;
    }

    private static boolean clickRow(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int reminds() {
        int count = 0;
        for (String request : server.requests.toArray(new String[0])) {
            if (request.contains(" /openapi/client/v1/meeting/api/mobile/remind.json") && request.contains("ch5")) {
                count++;
            }
        }
        return count;
    }

    private void inviteByMessage(AgoraVoiceActivity activity) throws Exception {
        activity.findViewById(R.id.agora_voice_member_tv).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickRow(sheet, activity.getString(R.string.voicemeeting_msg_invite));
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void messageInviteIsSentOnceAndASecondIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":{\"status\":1,\"joinedIds\":[\"me\"]}}");
        Me.get().id = "me";
        Me.get().userId = "me";
        AudioManagerHolder.getInstance().getSdkConfig().setAppId("agora-app");
        XVoiceGroup group = new XVoiceGroup();
        group.channelId = "ch5";
        group.callCreator = "me";
        group.title = "Standup";
        Intent intent = new Intent(app, AgoraVoiceActivity.class).putExtra("xcallgroup", group);
        AgoraVoiceActivity activity = Robolectric.buildActivity(AgoraVoiceActivity.class, intent).setup().get();

        inviteByMessage(activity);
        assertEquals(1, reminds());
        assertEquals(activity.getString(R.string.voicemeeting_has_send_msg), ShadowToast.getTextOfLatestToast());

        inviteByMessage(activity);
        assertEquals(1, reminds());
        assertEquals(activity.getString(R.string.voicemeeting_cannot_repeat_notify_msg_person), ShadowToast.getTextOfLatestToast());
    }
}
