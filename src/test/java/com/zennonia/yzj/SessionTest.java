package com.zennonia.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.im.cmdhandler.AuthCmdHandler;
import com.galvonex.networksdk.network.NetworkManager;
import com.melvenix.android.dailog.UpdateAppDialog;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.data.prefs.UserSettings;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AppNavigator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** The session a sign-in keeps: who the user is, a link handed on from the launcher, and a kick-out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    /** Signs the account in on the login screen, as the user does; returns the home screen. */
    private static Activity signIn(String account, String password) throws Exception {
        StandInServer server = AppStart.startServer();
        Activity home = AppStart.signInToHome(account, password);
        assertTrue(AppStart.screen(home) + server.requests(), home instanceof HomeMainFragmentActivity);
        return home;
    }

    @Test
    public void signInStoresWhoTheUserIs() throws Exception {
        signIn("13800000071", "secret-71");
        Me me = Me.get();
        assertFalse(me.id == null || me.id.isEmpty());
        assertEquals("13800000071", me.name);
        assertEquals(me.id, me.getUserId());
        assertEquals(me.open_eid, UserSettings.getNetworkId());
        assertFalse(UserSettings.getNetworkId().isEmpty());
    }

    @Test
    public void theTeamSettingsLoadAndLetAVideoMeetingBeCreated() throws Exception {
        signIn("13800000074", "secret-74");
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(com.galvonex.meeting.video.feature.VideoFeatureManager.getInstance().getFeatureSwitch().isEnabled());
        assertTrue(com.melvenix.android.data.prefs.TeamCache.isAutoRecordVoiceMeeting());
        // The team leaves the check-in flow to the user: the old flow can be chosen.
        assertFalse(com.melvenix.android.data.prefs.AppPrefs.isForceUseNewCheckIn());
    }

    @Test
    public void aLinkSentToTheLauncherOpensItsChat() throws Exception {
        Activity home = signIn("13800000072", "secret-72");
        Group group = new Group();
        group.groupId = "g-link-72";
        group.groupName = "Project";
        new GroupCacheDao(home).saveGroup(group);

        Activity chat = AppStart.followUntil(AppStart.launch("cloudhub://chat?groupId=g-link-72", 0),
                ChatActivity.class, 20000);
        assertTrue(AppStart.screen(chat), chat instanceof ChatActivity);
        assertEquals("g-link-72", chat.getIntent().getStringExtra("groupId"));
    }

    @Test
    public void aTokenLoginLinkSignsIn() throws Exception {
        signIn("13800000076", "secret-76");
        OauthRequest request = new OauthRequest(null);
        request.userName = "13800000075";
        request.passWord = "secret-75";
        OauthRequest.OauthResult session = NetworkManager.getInstance().executeSync(request).getResult();

        Activity home = AppStart.followUntil(AppStart.launch("cloudhub://start?token=" + session.token + "|"
                + session.tokenSecret + "&networkId=n75", 0), HomeMainFragmentActivity.class, 30000);
        assertTrue(AppStart.screen(home), home instanceof HomeMainFragmentActivity);
        assertEquals(session.token, UserSettings.getToken());
        assertEquals("13800000075", UserSettings.getUser().getUserName());
        // ... as who is signed in, in place of the account signed in before, and in its own team
        assertEquals("13800000075", Me.get().name);
        assertEquals("13800000075", Me.get().userName);
        assertEquals(Me.get().open_eid, UserSettings.getNetworkId());
    }

    @Test
    public void aKickOutShowsItsMessageOnTheLoginScreenAndTheAppLives() throws Exception {
        Activity home = signIn("13800000073", "secret-73");
        ShadowProcess.clearKilledProcesses();
        new AuthCmdHandler().dispatch(new JSONObject().put("success", false).put("errorCode", 2)
                .put("error", "Signed in on another phone"));
        Activity login = AppStart.followUntil(home, LoginActivity.class, 10000);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertTrue(AppStart.screen(login), login instanceof LoginActivity);
        assertEquals("Signed in on another phone", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The next start asks for a sign-in again (the login screens the kick-out started are shown).
        while (org.robolectric.Shadows.shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
        Activity next = AppStart.followUntil(AppStart.launch(null, 0), LoginActivity.class, 15000);
        assertTrue(AppStart.screen(next), next instanceof LoginActivity);
    }

    @Test
    public void aRequestThatLostItsSessionIsRefusedAsATimedOutSession() throws Exception {
        AppStart.startServer();
        AppStart.signInSession("13700000076", "secret-76");
        com.dornemex.emp.config.store.PreferenceStore.getInstance().setOpenToken("");
        com.galvonex.networksdk.network.Response<JSONObject> answer = NetworkManager.getInstance()
                .executeSync(new com.galvonex.account.login.request.VerifyCredentialsRequest(null));
        assertFalse(answer.isSuccess());
        assertEquals(StandInServer.ERR_SESSION, answer.getError().getErrorCode());
    }

    @Test
    public void aNewerReleaseShowsTheUpdateDialogAtStart() throws Exception {
        // the first start after signing in skips home's version check
        signIn("13700000077", "secret-77");
        // the next start is a new process: its check has not run yet
        java.lang.reflect.Field checked = com.melvenix.android.upgrade.UpgradeManager.class.getDeclaredField("checkedChannel");
        checked.setAccessible(true);
        checked.set(com.melvenix.android.upgrade.UpgradeManager.getInstance(), null);
        Activity home = AppStart.followUntil(AppStart.launch(null, 0), HomeMainFragmentActivity.class, 30000);
        for (int i = 0; i < 100 && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof UpdateAppDialog); i++) {
            AppStart.followFrom(home, 50);
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppStart.screen(home), dialog instanceof UpdateAppDialog && dialog.isShowing());
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.latest_version)).getText().toString().contains("1.1"));
    }
}
