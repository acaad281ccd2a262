package com.melvenix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Server dates as a day (QR code validity) and send times as list labels. */
@RunWith(RobolectricTestRunner.class)
public class DateLabelRulesTest {

    @Test
    public void formatDateTakesMillisOrServerTextAndRefusesOtherText() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 5, 10, 0, 0);
        assertEquals("2026-03-05", DateUtils.formatDate(String.valueOf(c.getTimeInMillis())));
        assertEquals("2026-03-05", DateUtils.formatDate("2026-03-05 23:59:59"));
        assertEquals("2026-03-05", DateUtils.formatDate("2026-03-05"));
        try {
            DateUtils.formatDate("next week");
            fail();
        } catch (IllegalArgumentException expected) {
            // the QR screen then shows no validity text
        }
    }

    @Test
    public void sendTimeLabelIsTodayDayOrFullDate() {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 5);
        assertEquals(ContextUtils.getString(R.string.search_file_today_text),
                TimeFormatUtils.formatDateLabel(server.format(now.getTime())));
        assertEquals("00:05", TimeFormatUtils.formatTimeOfDay(server.format(now.getTime())));
        assertEquals("2001-02-03", TimeFormatUtils.formatDateLabel("2001-02-03 10:00:00"));
        assertEquals("", TimeFormatUtils.formatDateLabel("yesterday"));
    }
}
