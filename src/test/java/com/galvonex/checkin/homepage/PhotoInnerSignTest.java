package com.galvonex.checkin.homepage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galvonex.camera.ui.activity.CameraCaptureActivity;
import com.galvonex.checkin.activity.CheckinGroupSetupActivity;
import com.galvonex.checkin.activity.MobileCheckInManageActivity;
import com.galvonex.checkin.data.database.CheckinSignData;
import com.galvonex.checkin.data.database.CheckinSignHelper;
import com.galvonex.checkin.domain.SignGroupSetupInfo;
import com.galvonex.checkin.request.SaveCheckinGroupRequest;
import com.galvonex.networksdk.network.NetworkManager;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.util.List;

import backend.StandInServer;

/**
 * The company's saved "photo with check-ins inside the area": on, a check-in inside the fence opens the camera and its
 * Use signs with the photo; off, it signs without the camera. The admin's switch asks every colleague for the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoInnerSignTest {

    private static final String ADMIN = "13710003000"; // an attendance admin (seed checkin.attendAdmins)

    @After
    public void signOut() {
        // the company's setup is shared by the run's tests: its photo switch off again, as the seed has it
        AppStart.signInSession(ADMIN, "secret");
        save(false);
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedPhotoSwitchDecidesWhetherTheCameraComesFirst() throws Exception {
        StandInServer server = AppStart.startServer();
        AppStart.signInToHome("13600005001", "secret"); // an attendance admin (seed checkin.attendAdmins)
        save(true);
        DailyAttendHomePageActivity page = signInside();
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CameraCaptureActivity.class.getName(), camera.intent.getComponent().getClassName());
        CameraCaptureActivity screen = Robolectric.buildActivity(CameraCaptureActivity.class, camera.intent).setup().get();
        // the host's camera gives its picture, and the phone's storage is there to keep it; the user takes it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.onPhotoBitmapLoad(true, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888), false, 0, 0);
        screen.findViewById(R.id.btn_camera_use).performClick();
        assertTrue(AppStart.screen(screen), ReplyServer.until(screen::isFinishing));
        shadowOf(page).receiveResult(camera.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        CheckinSignData sign = signed(page);
        // the stand-in took the sign with the photo's upload, which is the picture saved
        byte[] sent = IOUtils.toByteArray(new URL(server.baseUrl() + "docrest/file/downloadfile/" + sign.photoIds));
        assertArrayEquals(FileUtils.readFileToByteArray(new File(
                shadowOf(screen).getResultIntent().getStringExtra(CameraCaptureActivity.EXTRA_PATH))), sent);

        save(false);
        page = signInside();
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        assertEquals("", signed(page).photoIds);
    }

    /** The page is made anew while the camera is open (the system freed it): the photo taken still signs. */
    @Test
    public void photoTakenAfterThePageIsMadeAnewStillSigns() throws Exception {
        AppStart.startServer();
        AppStart.createTeam("13740006001", "Heron Paper");
        savePhotoOnScreen();
        DailyAttendHomePageActivity page = signInside();
        assertTrue(ReplyServer.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        CameraCaptureActivity screen = Robolectric.buildActivity(CameraCaptureActivity.class, camera.intent).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.onPhotoBitmapLoad(true, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888), false, 0, 0);
        screen.findViewById(R.id.btn_camera_use).performClick();
        android.os.Bundle state = new android.os.Bundle();
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(page, "onSaveInstanceState",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.Bundle.class, state));
        DailyAttendHomePageActivity again = Robolectric.buildActivity(DailyAttendHomePageActivity.class, page.getIntent())
                .setup(state).get();
        assertTrue(AppStart.screen(screen), ReplyServer.until(screen::isFinishing));
        shadowOf(again).receiveResult(camera.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(signed(again).photoIds.length() > 0);
    }

    /** The admin's switch, turned on and saved on the setup screen, reaches a colleague: their check-in inside the area opens the camera. */
    @Test
    public void adminsSavedPhotoSwitchAsksAColleagueForThePhoto() throws Exception {
        AppStart.startServer();
        AppStart.signInToHome(ADMIN, "secret");
        savePhotoOnScreen();
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        AppStart.signInToHome("13710003001", "secret");
        ShadowActivity.IntentForResult camera = shadowOf(signInside()).getNextStartedActivityForResult();
        assertEquals(CameraCaptureActivity.class.getName(), camera.intent.getComponent().getClassName());
    }

    /**
     * A company made later (home's menu, Create a team): its creator sets its attendance up, and the photo switch reaches
     * its member (the creator, its only one).
     */
    @Test
    public void companysCreatorSetsItsAttendanceUp() throws Exception {
        AppStart.startServer();
        AppStart.createTeam("13710008000", "Kestrel Tea");
        savePhotoOnScreen();
        ShadowActivity.IntentForResult camera = shadowOf(signInside()).getNextStartedActivityForResult();
        assertEquals(CameraCaptureActivity.class.getName(), camera.intent.getComponent().getClassName());
    }

    /** Backing out of the check-in's camera shows the status as it was before the check-in began. */
    @Test
    public void backingOutOfTheCameraShowsTheStatusAsBefore() throws Exception {
        backOutOfTheCamera(1);
    }

    /** A second tap on Check in while locating, then backing out of the camera: the status as before the first tap. */
    @Test
    public void secondTapWhileLocatingThenBackingOutShowsTheStatusAsBefore() throws Exception {
        backOutOfTheCamera(2);
    }

    /** The admin turns the photo switch on, taps Check in taps times, and backs out of the camera; the status is "ready". */
    private static void backOutOfTheCamera(int taps) throws Exception {
        AppStart.startServer();
        AppStart.signInToHome(ADMIN, "secret");
        savePhotoOnScreen();
        DailyAttendHomePageActivity page = signInside(taps);
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        CameraCaptureActivity screen = Robolectric.buildActivity(CameraCaptureActivity.class, camera.intent).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        shadowOf(page).receiveResult(camera.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(page.getString(R.string.checkin_home_ready),
                ((TextView) page.findViewById(R.id.tv_attend_status)).getText().toString());
    }

    /** The admin turns the photo switch on and saves: check-in's settings, its advanced setup row, the switch, Save. */
    private static void savePhotoOnScreen() throws Exception {
        Activity setup = settingsRow(R.id.sign_sign_adv_set_layout, CheckinGroupSetupActivity.class);
        assertTrue(ReplyServer.until(setup.findViewById(R.id.btn_checkin_setup_save)::isEnabled));
        ((CompoundButton) setup.findViewById(R.id.cb_checkin_setup_photo_inner)).setChecked(true);
        setup.findViewById(R.id.btn_checkin_setup_save).performClick();
        TextView status = (TextView) setup.findViewById(R.id.tv_checkin_setup_status);
        assertTrue(ReplyServer.until(() -> status.getText().toString().equals(setup.getString(R.string.checkin_setup_saved))));
    }

    /** Opens check-in from its link, its settings, and taps the settings' row rowId once shown; answers the screen it opens. */
    public static Activity settingsRow(int rowId, Class<? extends Activity> target) throws Exception {
        Activity page = AppStart.followUntil(AppStart.launch("cloudhub://signin", 0), DailyAttendHomePageActivity.class, 20000);
        page.findViewById(R.id.btn_attend_settings).performClick();
        Activity manage = AppStart.followUntil(page, MobileCheckInManageActivity.class, 20000);
        View row = manage.findViewById(rowId);
        assertTrue(ReplyServer.until(row::isShown));
        row.performClick();
        return AppStart.followUntil(manage, target, 20000);
    }

    /** Saves the company's setup with the photo switch, as the setup screen does. */
    public static void save(boolean photoInner) {
        SignGroupSetupInfo setup = new SignGroupSetupInfo();
        setup.setPhotoInner(photoInner);
        SaveCheckinGroupRequest request = new SaveCheckinGroupRequest(null);
        request.setParams(setup);
        assertTrue(NetworkManager.getInstance().executeSync(request).isSuccess());
    }

    /** Opens check-in from its link and taps its button at a fix inside the fence. */
    private static DailyAttendHomePageActivity signInside() throws Exception {
        return signInside(1);
    }

    /** Opens check-in from its link and taps its button (taps times while locating) at a fix inside the fence. */
    private static DailyAttendHomePageActivity signInside(int taps) throws Exception {
        Activity page = AppStart.followUntil(AppStart.launch("cloudhub://signin", 0), DailyAttendHomePageActivity.class, 20000);
        TextView status = (TextView) page.findViewById(R.id.tv_attend_status);
        assertTrue(ReplyServer.until(() -> status.getText().toString().equals(page.getString(R.string.checkin_home_ready))));
        LocationManager system = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(page).clearNextStartedActivities();
        for (int i = 0; i < taps; i++) {
            page.findViewById(R.id.btn_attend_sign).performClick();
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.0005);
        fix.setLongitude(120.0005);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(fix);
        // the fix's address is looked up off the main thread; the page goes on once it is back
        String locating = page.getString(R.string.checkin_home_locating);
        assertTrue(ReplyServer.until(() -> !locating.contentEquals(status.getText())
                || shadowOf(page).peekNextStartedActivityForResult() != null));
        return (DailyAttendHomePageActivity) page;
    }

    /** The sign the page stored from the server's answer, once it says signed. */
    private static CheckinSignData signed(DailyAttendHomePageActivity page) throws Exception {
        TextView status = (TextView) page.findViewById(R.id.tv_attend_status);
        assertTrue(status.getText().toString(),
                ReplyServer.until(() -> status.getText().toString().equals(page.getString(R.string.checkin_home_sign_ok))));
        List<CheckinSignData> signs = new CheckinSignHelper(page, UserSettings.getNetworkId()).queryAll();
        return signs.get(signs.size() - 1);
    }
}
