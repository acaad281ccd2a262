package com.galvonex.erp.model;

import com.melvenix.android.data.prefs.TeamCache;

/**
 * When the team's ERP settings were last fetched (0 = never, so the next check fetches).
 */
public final class ErpModel {

    private ErpModel() {
    }

    public static void setLastFetchTime(long time) {
        TeamCache.setErpFetchTimeStamp(time);
    }
}
