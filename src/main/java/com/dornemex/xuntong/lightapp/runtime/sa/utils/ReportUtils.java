package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.DataReport;
import com.melvenix.android.data.prefs.TeamCache;

/**
 * Load figures of a light app page (cloudoffice.dataReport): when the user tapped the app and when
 * its page was requested (the screen's extras "clickPoint" and "requestPoint", as given by the
 * caller), and whether offline packages are on.
 */
public final class ReportUtils {
    private ReportUtils() {
    }

    public static DataReport getDataReport(Activity activity) {
        DataReport report = new DataReport();
        Intent intent = activity != null ? activity.getIntent() : null;
        if (intent != null) {
            report.clickPoint = intent.getStringExtra("clickPoint");
            report.requestPoint = intent.getStringExtra("requestPoint");
        }
        report.isHybrid = TeamCache.isHybridSupported();
        return report;
    }
}
