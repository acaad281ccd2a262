package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.melvenix.android.ReplyServer;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OperationFactory;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.video.busi.ing.home.VideoActivity;
import com.galvonex.meeting.video.request.model.VideoCtoModel;
import com.galvonex.ui.dialog.MeetingDialogFragment;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.util.SchemeRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

/**
 * Starting a video meeting from a link or a light app: the create or join request goes to the
 * server and the meeting screen opens on the room of the reply; a busy user closes the old room.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMeetingStartTest {
    private static final String ROOM = "{\"success\":true,\"data\":{\"yzjRoomId\":\"r1\",\"providerRoomId\":\"1001\","
            + "\"providerUsrId\":\"me\",\"providerUsrToken\":\"sig\",\"creatorUid\":\"me\",\"title\":\"Weekly\"}}";
    private final String host = ConfigHelper.host;
    private ReplyServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Me.get().id = "me";
        Me.get().userId = "me";
        TeamCache.writeInt("VideoMeeting", 1);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ConfigHelper.host = host;
        TeamCache.writeInt("VideoMeeting", 0);
        MeetingCenter.getInstance().clear();
    }

    private String request(String path) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (String request : server.requests.toArray(new String[0])) {
                if (request.contains(" " + path)) {
                    return request;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError(path + " not in " + server.requests);
    }

    private Intent nextStarted() throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private void assertVideoScreenOnRoom(Intent next) {
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r1", ((VideoCtoModel) next.getSerializableExtra("videoCtoModel")).getYzjRoomId());
    }

    @Test
    public void createVideoMeetingLinkCreatesTheRoomAndOpensIt() throws Exception {
        server = new ReplyServer().reply("", ROOM);
        SchemeRouter.openScheme(activity, "cloudhub://createVideoMeeting?userIds=u1,u2&title=Weekly", null);

        String create = request("/openapi/client/v1/livestream/api/videoCf/establish");
        assertTrue(create, create.contains("u1") && create.contains("u2"));
        assertVideoScreenOnRoom(nextStarted());
    }

    @Test
    public void lightAppCreatesAThirdPartyMeetingWithItsUnionAndCallback() throws Exception {
        server = new ReplyServer().reply("", ROOM);
        final JSONObject[] answered = new JSONObject[1];
        JsResponse response = new JsResponse(null) {
            @Override
            public void success(JSONObject data) {
                answered[0] = new JSONObject();
            }
        };
        String params = "{\"inviteIds\":[\"u3\"],\"unionId\":\"union-9\",\"callbackUrl\":\"https://partner/cb\"}";
        JsRequest2 js = new JsRequest2();
        js.parse("xuntong:createThirdVideoMeeting:cb1:" + URLEncoder.encode(params, "UTF-8"));
        BaseJsOperation operation = OperationFactory.createOperation(activity, "createThirdVideoMeeting");
        operation.dispose(js, response);

        String create = request("/openapi/client/v1/livestream/api/videoCf/establish");
        assertTrue(create, create.contains("union-9") && create.contains("https://partner/cb") && create.contains("u3"));
        assertTrue(create, create.replace(" ", "").contains("\"fromType\":3"));
        assertVideoScreenOnRoom(nextStarted());
        assertTrue(answered[0] != null);
    }

    @Test
    public void aCreateRefusedForTheVideoLimitLeavesNoMeeting() throws Exception {
        server = new ReplyServer().reply("", "{\"success\":true,\"data\":{\"yzjRoomId\":\"\",\"maxVideoCount\":9}}");
        SchemeRouter.openScheme(activity, "cloudhub://createVideoMeeting?userIds=u1,u2&title=Weekly", null);

        request("/openapi/client/v1/livestream/api/videoCf/establish");
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG));
        assertNull(MeetingCenter.getInstance().getMeeting());
    }

    @Test
    public void videoMeetingLinkJoinsTheRoomAndOpensIt() throws Exception {
        server = new ReplyServer().reply("", ROOM);
        SchemeRouter.openScheme(activity, "cloudhub://videoMeeting?yzjRoomId=r1", null);

        String join = request("/openapi/client/v1/livestream/api/videoCf/join");
        assertTrue(join, join.contains("\"yzjRoomId\":\"r1\""));
        assertVideoScreenOnRoom(nextStarted());
    }

    @Test
    public void aBusyUserClosesTheCurrentRoomFirst() throws Exception {
        server = new ReplyServer().reply("", "{\"success\":false,\"errorCode\":40900,\"error\":\"busy\"}");
        SchemeRouter.openScheme(activity, "cloudhub://videoMeeting?yzjRoomId=r1", null);
        request("/openapi/client/v1/livestream/api/videoCf/join");
        AlertDialog conflict = null;
        for (int i = 0; i < 100 && conflict == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            conflict = ShadowAlertDialog.getLatestAlertDialog();
        }
        conflict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        request("/openapi/client/v1/livestream/api/user/closeRoom");
    }
}
