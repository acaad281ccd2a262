package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.melvenix.android.ReplyServer;
import com.galvonex.meeting.common.provider.LargeMeetingChecker;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.reservation.ui.ReservateLiveActivity;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Live reservations: a reservation link opens its page; a meeting of more than 50 is offered one. */
@RunWith(RobolectricTestRunner.class)
public class LiveReservationTest {
    private final String host = ConfigHelper.host;
    private ReplyServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        ConfigHelper.host = host;
    }

    @Test
    public void reservationLinkLoadsTheReservationAndOpensItsPage() throws Exception {
        long start = System.currentTimeMillis() + 3 * DateUtils.DAY_IN_MILLIS;
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":{\"reservation\":{\"reservationId\":\"rv1\",\"creatorUid\":\"boss\","
                + "\"title\":\"Product launch\",\"startTime\":" + start + ",\"status\":0},\"now\":" + System.currentTimeMillis() + "}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SchemeRouter.openScheme(activity, "cloudhub://liveReservation?reservationId=rv1", null);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }

        assertTrue(server.requests.toString(), server.requests.get(0).contains(" /openapi/client/v1/livestream/api/reservation/get"));
        assertTrue(server.requests.get(0).contains("\"reservationId\":\"rv1\""));
        assertEquals(ReservateLiveActivity.class.getName(), next.getComponent().getClassName());
        ReservateLiveActivity page = Robolectric.buildActivity(ReservateLiveActivity.class, next).setup().get();
        assertEquals("Product launch", ((TextView) page.findViewById(R.id.reservation_title_tv)).getText().toString());
    }

    @Test
    public void meetingOfMoreThanFiftyIsOfferedALiveBroadcast() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Boolean> results = new ArrayList<>();
        LargeMeetingChecker.GateCallback callback = new LargeMeetingChecker.GateCallback() {
            @Override
            public void onGateResult(boolean meetDirectly) {
                results.add(meetDirectly);
            }
        };
        LargeMeetingChecker gate = MeetingContextHolder.getInstance().getLargeMeetingGate();
        gate.checkLargeMeeting(activity, 50, callback);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, results.size());

        gate.checkLargeMeeting(activity, 51, callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.reservation_large_meeting_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, results.get(1));
    }
}
