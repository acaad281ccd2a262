package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvenix.android.domain.MarkInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.CalendarHelper;
import com.zennonia.yzj.R;

import java.util.Calendar;

/**
 * Puts a marked message into the phone's calendar: the user picks when to be reminded (an hour
 * from now at first); the event lasts an hour. The mark comes under "bundle_key_markinfo".
 */
public class SetCalendarActivity extends SwipeBackActivity {

    public static final String BUNDLE_KEY_MARKINFO = "bundle_key_markinfo";
    static final long EVENT_MS = 60 * 60 * 1000L;

    private MarkInfo markInfo;
    private DatePicker datePicker;
    private TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_calendar);
        markInfo = (MarkInfo) getIntent().getSerializableExtra(BUNDLE_KEY_MARKINFO);
        if (markInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.set_calendar_title)).setText(markInfo.title);
        datePicker = (DatePicker) findViewById(R.id.set_calendar_date);
        timePicker = (TimePicker) findViewById(R.id.set_calendar_time);
        timePicker.setIs24HourView(true);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 1);
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(start.get(Calendar.MINUTE));
        findViewById(R.id.set_calendar_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long startTime = chosenTime();
                CalendarHelper.setCalendarReminder(SetCalendarActivity.this, startTime, startTime + EVENT_MS, markInfo);
            }
        });
    }

    long chosenTime() {
        Calendar c = Calendar.getInstance();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
