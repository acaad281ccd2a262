package com.galvonex.checkin.homepage;

import com.galvonex.checkin.helper.SignRemindHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the days (start-of-day timestamps) on which the smart schedule expects the user to work, so
 * "smart workday" reminders only ring on them. Loaded at start, replaced when a reminder change
 * returns new days, cleared at logout.
 */
public class SmartScheduleManager {
    private static final SmartScheduleManager INSTANCE = new SmartScheduleManager();

    private final List<Long> scheduleDays = new ArrayList<>();
    private boolean loading;

    public static SmartScheduleManager getInstance() {
        return INSTANCE;
    }

    /** Fetches the coming schedule days from the server; a load already running is not repeated. */
    public synchronized void start() {
        if (loading) {
            return;
        }
        loading = true;
        SignRemindHelper.fetchSmartSchedule(new SignRemindHelper.SmartScheduleCallback() {
            @Override
            public void onSmartScheduleLoaded(List<Long> days) {
                synchronized (SmartScheduleManager.this) {
                    loading = false;
                }
                if (days != null) {
                    setScheduleDays(days);
                }
            }

            @Override
            public void onSmartScheduleError(String errorMsg) {
                synchronized (SmartScheduleManager.this) {
                    loading = false;
                }
            }
        });
    }

    public synchronized void setScheduleDays(List<Long> days) {
        scheduleDays.clear();
        if (days != null) {
            scheduleDays.addAll(days);
        }
    }

    public synchronized void clear() {
        scheduleDays.clear();
        loading = false;
    }
}
