package com.galvonex.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OperationFactory;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.meeting.audio.manager.AudioStateManager;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.ui.voiceMeeting.AgoraVoiceActivity;
import com.galvonex.meeting.init.MeetingInitializer;
import com.galvonex.meeting.live.busi.ing.home.LiveActivity;
import com.galvonex.networksdk.network.NetworkManager;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A voice meeting made from a group's menu (cloudhub://voicemeetingapp), from a cloudhub://createvoicemeeting link
 * or from a light app's createVoiceMeeting: the server stand-in makes the meeting of the group and the people sent,
 * and the voice screen opens on it. A group of more than 50 asks first, and may hold a live broadcast instead.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMeetingOpenerTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        ConfigHelper.host = AppStart.startServer().baseUrl();
        OauthRequest me = new OauthRequest(null);
        me.userName = "voice-opener@example.org";
        me.passWord = "pw-voice";
        PreferenceStore.getInstance().setOpenToken(NetworkManager.getInstance().executeSync(me).getResult().token);
        AudioStateManager.getInstance().stop();
        MeetingInitializer.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    private Intent started() throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no screen opened", next);
        return next;
    }

    /** The voice screen opened on a meeting of the group and people. */
    private void assertVoiceScreen(String groupId, List<String> people) throws Exception {
        Intent next = started();
        assertEquals(AgoraVoiceActivity.class.getName(), next.getComponent().getClassName());
        XVoiceGroup meeting = (XVoiceGroup) next.getSerializableExtra("xcallgroup");
        assertEquals(groupId, meeting.groupId);
        assertEquals(people, meeting.inviteeIds);
    }

    /** A group of the user's, as the group list sync stores it: its members other than the user. */
    private static void storeGroup(String groupId, String... members) {
        Group group = new Group();
        group.groupId = groupId;
        group.groupName = "Design";
        group.groupType = 2;
        group.paticipantIds.addAll(Arrays.asList(members));
        new GroupCacheDao(RuntimeEnvironment.getApplication())
                .updateGroupsAndParticipants(Collections.singletonList(group), true);
    }

    @Test
    public void groupMenuLinkMakesAMeetingOfTheGroupAndItsMembers() throws Exception {
        storeGroup("vg-7", "vu1", "vu2");
        SchemeRouter.openScheme(activity, "cloudhub://voicemeetingapp?groupId=vg-7", null);
        assertVoiceScreen("vg-7", Arrays.asList("vu1", "vu2"));
    }

    @Test
    public void createLinkMakesAMeetingOfTheLinksGroupAndPeople() throws Exception {
        SchemeRouter.openScheme(activity, "cloudhub://createvoicemeeting?groupId=vg-8&userIds=vu3,vu4&title=Sync", null);
        assertVoiceScreen("vg-8", Arrays.asList("vu3", "vu4"));
    }

    @Test
    public void lightAppMeetingCarriesThePagesGroup() throws Exception {
        JsRequest2 js = new JsRequest2();
        js.parse("xuntong:createVoiceMeeting:cb1:"
                + URLEncoder.encode("{\"groupId\":\"vg-9\",\"inviteIds\":[\"vu5\"]}", "UTF-8"));
        OperationFactory.createOperation(activity, "createVoiceMeeting").dispose(js, new JsResponse(null));
        assertVoiceScreen("vg-9", Collections.singletonList("vu5"));
    }

    @Test
    public void aGroupOfMoreThanFiftyMayHoldALiveBroadcastInstead() throws Exception {
        String[] members = new String[51];
        for (int i = 0; i < members.length; i++) {
            members[i] = "vm" + i;
        }
        storeGroup("vg-big", members);
        SchemeRouter.openScheme(activity, "cloudhub://voicemeetingapp?groupId=vg-big", null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LiveActivity.class.getName(), started().getComponent().getClassName());
    }
}
