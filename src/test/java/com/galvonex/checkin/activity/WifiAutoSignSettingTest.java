package com.galvonex.checkin.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.SchemeRouter;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** cloudhub://wifiSignInSetting: a picked time is kept; one that puts a start after its end is refused. */
@RunWith(RobolectricTestRunner.class)
public class WifiAutoSignSettingTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    private static void pick(Activity screen, int row, int hour, int minute) {
        screen.findViewById(row).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pickedTimeIsKeptAndAStartAfterItsEndIsRefused() throws Exception {
        AppStart.startServer();
        Activity home = AppStart.signInToHome("13800004702", "secret");
        SchemeRouter.openScheme(home, "cloudhub://wifiSignInSetting", null);
        Activity screen = AppStart.followUntil(home, WifiAutoSignSettingActivity.class, 10000);
        assertEquals("Check in from 08:00", ((Button) screen.findViewById(R.id.btn_wifi_start_from)).getText().toString());

        pick(screen, R.id.btn_wifi_start_from, 7, 30);
        assertEquals("07:30", UserSettings.getWifiAutoSignStartFromTime());
        assertEquals("Check in from 07:30", ((Button) screen.findViewById(R.id.btn_wifi_start_from)).getText().toString());

        pick(screen, R.id.btn_wifi_end_to, 16, 0);
        assertEquals("19:00", UserSettings.getWifiAutoSignEndToTime());
        assertEquals(screen.getString(R.string.checkin_wifi_time_order),
                ((TextView) screen.findViewById(R.id.tv_wifi_sign_status)).getText().toString());
    }
}
