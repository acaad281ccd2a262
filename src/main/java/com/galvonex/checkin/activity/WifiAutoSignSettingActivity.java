package com.galvonex.checkin.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.Locale;

/**
 * The Wi-Fi auto check-in times (cloudhub://wifiSignInSetting) that UserSettings keeps: when checking in starts
 * and stops, and when checking out starts and stops. A row's time is picked in the time dialog; a time that puts
 * the start of its window after its end is refused.
 */
public class WifiAutoSignSettingActivity extends SwipeBackActivity {
    private static final int[] ROWS = {R.id.btn_wifi_start_from, R.id.btn_wifi_start_to, R.id.btn_wifi_end_from,
            R.id.btn_wifi_end_to};
    private static final int[] LABELS = {R.string.checkin_wifi_start_from, R.string.checkin_wifi_start_to,
            R.string.checkin_wifi_end_from, R.string.checkin_wifi_end_to};
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_wifi_auto_sign_setting);
        setTitle(R.string.checkin_wifi_title);
        statusView = (TextView) findViewById(R.id.tv_wifi_sign_status);
        for (int i = 0; i < ROWS.length; i++) {
            final int row = i;
            findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(row);
                }
            });
        }
        show();
    }

    private static String[] times() {
        return new String[]{UserSettings.getWifiAutoSignStartFromTime(), UserSettings.getWifiAutoSignStartToTime(),
                UserSettings.getWifiAutoSignEndFromTime(), UserSettings.getWifiAutoSignEndToTime()};
    }

    private void show() {
        String[] times = times();
        for (int i = 0; i < ROWS.length; i++) {
            ((Button) findViewById(ROWS[i])).setText(getString(LABELS[i], times[i]));
        }
    }

    private void pick(final int row) {
        String[] time = times()[row].split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                save(row, String.format(Locale.US, "%02d:%02d", hour, minute));
            }
        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
    }

    private void save(int row, String time) {
        String[] times = times();
        times[row] = time;
        if (times[0].compareTo(times[1]) > 0 || times[2].compareTo(times[3]) > 0) {
            statusView.setText(R.string.checkin_wifi_time_order);
            return;
        }
        UserSettings.setWifiAutoSignStartFromTime(times[0]);
        UserSettings.setWifiAutoSignStartToTime(times[1]);
        UserSettings.setWifiAutoSignEndFromTime(times[2]);
        UserSettings.setWifiAutoSignEndToTime(times[3]);
        statusView.setText(R.string.checkin_wifi_hint);
        show();
    }
}
