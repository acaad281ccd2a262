package com.galvonex.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.agenda.model.AccountListBean;
import com.galvonex.agenda.model.AgendaEventBean;
import com.galvonex.agenda.model.AgendaUploadBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Device calendars and events exported for light apps, read through the calendar provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgendaManagerTest {

    /** The phone's calendar: one calendar, one event occurring twice in the span, one reminder. */
    public static class FakeCalendarProvider extends ContentProvider {
        static String lastInstanceSelectionArgs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            String path = uri.getPath();
            if (path.startsWith("/calendars")) {
                c.addRow(new Object[]{"7", "me@corp", "Work", "me@corp", "com.corp"});
            } else if (path.startsWith("/instances")) {
                lastInstanceSelectionArgs = Arrays.toString(args);
                c.addRow(new Object[]{"1", "42", "Standup", "daily", 1000L, 2000L});
                c.addRow(new Object[]{"2", "42", "Standup", "daily", 87400000L, 87401000L});
            } else if (path.startsWith("/events")) {
                c.addRow(new Object[]{"42", "7", "Standup", "daily", "", 1000L, 2000L, "UTC", 1, 0, 0, 0, 1});
            } else if (path.startsWith("/reminders")) {
                c.addRow(new Object[]{"5", "42", 10, 1});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
    }

    @Test
    public void accountsAndEventsOfChosenCalendarsAreExported() {
        AccountListBean accounts = AgendaManager.getInstance().getAccountList();
        assertEquals(1, accounts.getList().size());
        assertEquals("Work", accounts.getList().get(0).getDisplayName());

        AgendaUploadBean upload = AgendaManager.getInstance().getUploadBean(Arrays.asList("7"), 0L, 100000000L);
        assertEquals("[7]", FakeCalendarProvider.lastInstanceSelectionArgs);
        assertNotNull(upload.getDevice());
        assertEquals(1, upload.getList().size());
        AgendaEventBean event = upload.getList().get(0);
        assertEquals("Standup", event.getTitle());
        assertEquals("7", event.getCalendarId());
        assertEquals("+00:00", event.getUtcTimeZoneOffset());
        assertEquals(Arrays.asList(10), event.getReminderTimes());
        assertEquals(2, event.getRepeatList().size());
        assertEquals("87400000", event.getRepeatList().get(1).getStartDate());
    }
}
