package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melvenix.android.ReplyServer;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.ui.voiceMeeting.AgoraVoiceActivity;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice meeting in-call screen: joins the channel, keeps its heartbeat, and says when the join fails. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMeetingScreenTest {
    private ReplyServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void screenReportsAFailedJoinWhenTheEngineCannotConnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":{\"status\":1,\"joinedIds\":[\"me\"]}}");
        Me.get().id = "me";
        Me.get().userId = "me";
        AudioManagerHolder.getInstance().getSdkConfig().setAppId("agora-app");
        XVoiceGroup group = new XVoiceGroup();
        group.channelId = "ch1";
        group.callCreator = "me";
        group.title = "Weekly";
        Intent intent = new Intent(app, AgoraVoiceActivity.class).putExtra("xcallgroup", group);
        AgoraVoiceActivity activity = Robolectric.buildActivity(AgoraVoiceActivity.class, intent).setup().get();

        TextView tip = (TextView) activity.findViewById(R.id.agora_voice_tip_tv);
        String failed = activity.getString(R.string.voicemeeting_join_xx_failed, activity.getString(R.string.voicetype_call));
        for (int i = 0; i < 100 && !(failed.contentEquals(tip.getText())
                && server.requests.toString().contains("/v2/hearbeat.json")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, tip.getText().toString());
        assertTrue(server.requests.toString(), server.requests.toString().contains("/v2/hearbeat.json"));
    }
}
