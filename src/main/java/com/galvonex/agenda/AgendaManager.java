package com.galvonex.agenda;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.agenda.calendar.AgendaUploadFactory;
import com.galvonex.agenda.calendar.CalendarQueryConstants;
import com.galvonex.agenda.model.AccountListBean;
import com.galvonex.agenda.model.AgendaEventBean;
import com.galvonex.agenda.model.AgendaUploadBean;
import com.galvonex.agenda.model.CalendarBean;
import com.galvonex.agenda.model.DuplicationBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads the phone's calendars and events through the calendar provider (CalendarContract), for light
 * apps that import them. The caller holds READ_CALENDAR.
 */
public class AgendaManager implements CalendarQueryConstants {
    private static final AgendaManager INSTANCE = new AgendaManager();

    public static AgendaManager getInstance() {
        return INSTANCE;
    }

    private ContentResolver resolver() {
        return ContextUtils.getContext().getContentResolver();
    }

    /** The phone's calendars (accounts); empty when there are none or the provider is missing. */
    public AccountListBean getAccountList() {
        AccountListBean bean = new AccountListBean();
        List<CalendarBean> list = new ArrayList<>();
        Cursor c = resolver().query(calendarUri, calendarColumns, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    list.add(new CalendarBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
                }
            } finally {
                c.close();
            }
        }
        bean.setList(list);
        return bean;
    }

    /**
     * The events of the given calendars that occur between start and end (epoch ms), with this
     * device. An event that repeats in the span is listed once, its occurrences in repeatList.
     */
    public AgendaUploadBean getUploadBean(List<String> calendarIds, long start, long end) {
        Map<String, AgendaEventBean> events = new LinkedHashMap<>();
        if (calendarIds != null && !calendarIds.isEmpty() && end >= start) {
            Uri.Builder builder = instanceUri.buildUpon();
            ContentUris.appendId(builder, start);
            ContentUris.appendId(builder, end);
            StringBuilder selection = new StringBuilder(CalendarContract.Instances.CALENDAR_ID + " IN (");
            for (int i = 0; i < calendarIds.size(); i++) {
                selection.append(i == 0 ? "?" : ",?");
            }
            selection.append(")");
            Cursor c = resolver().query(builder.build(), instanceColumns, selection.toString(),
                    calendarIds.toArray(new String[0]), CalendarContract.Instances.BEGIN + " ASC");
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        addInstance(events, c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getLong(5));
                    }
                } finally {
                    c.close();
                }
            }
        }
        for (AgendaEventBean event : events.values()) {
            fillEventDetails(event);
            List<Integer> reminders = queryReminders(event.getEventId());
            event.setReminderTimes(reminders);
            if (event.getRepeatList() != null) {
                for (DuplicationBean d : event.getRepeatList()) {
                    d.setReminderTimes(reminders);
                }
            }
        }
        return AgendaUploadFactory.createUploadBean(new ArrayList<>(events.values()));
    }

    private static void addInstance(Map<String, AgendaEventBean> events, String eventId, String title, String description,
                                    long begin, long end) {
        AgendaEventBean event = events.get(eventId);
        if (event == null) {
            event = new AgendaEventBean();
            event.setEventId(eventId);
            event.setTitle(title);
            event.setDescription(description);
            event.setStartDate(String.valueOf(begin));
            event.setEndDate(String.valueOf(end));
            events.put(eventId, event);
            return;
        }
        List<DuplicationBean> repeats = event.getRepeatList();
        if (repeats == null) {
            repeats = new ArrayList<>();
            repeats.add(toDuplication(0, event.getEventId(), event.getTitle(), event.getDescription(),
                    event.getStartDate(), event.getEndDate()));
            event.setRepeatList(repeats);
        }
        repeats.add(toDuplication(repeats.size(), eventId, title, description, String.valueOf(begin), String.valueOf(end)));
    }

    private static DuplicationBean toDuplication(int index, String eventId, String title, String description, String start, String end) {
        DuplicationBean d = new DuplicationBean();
        d.setRepeatId(index);
        d.setEventId(eventId);
        d.setTitle(title);
        d.setDescription(description);
        d.setStartDate(start);
        d.setEndDate(end);
        return d;
    }

    private void fillEventDetails(AgendaEventBean event) {
        Cursor c = resolver().query(eventUri, eventColumns, CalendarContract.Events._ID + "=?", new String[]{event.getEventId()}, null);
        if (c == null) {
            return;
        }
        try {
            if (c.moveToFirst()) {
                event.setCalendarId(c.getString(1));
                String zone = c.getString(7);
                event.setEventTimeZone(zone);
                event.setAllDay(c.getInt(9) == 1);
                event.setUtcTimeZoneOffset(utcOffset(zone, Long.parseLong(event.getStartDate())));
            }
        } finally {
            c.close();
        }
    }

    /** "+08:00" style offset of the zone (the phone's when none) at the given time. */
    static String utcOffset(String zone, long at) {
        TimeZone tz = zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
        int minutes = tz.getOffset(at) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    private List<Integer> queryReminders(String eventId) {
        List<Integer> minutes = new ArrayList<>();
        Cursor c = resolver().query(reminderUri, reminderColumns, CalendarContract.Reminders.EVENT_ID + "=?", new String[]{eventId}, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    minutes.add(c.getInt(2));
                }
            } finally {
                c.close();
            }
        }
        return minutes;
    }
}
