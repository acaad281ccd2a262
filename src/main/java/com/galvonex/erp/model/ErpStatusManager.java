package com.galvonex.erp.model;

import com.galvonex.erp.event.ErpInfoEvent;
import com.melvenix.android.data.prefs.TeamCache;

import org.greenrobot.eventbus.EventBus;

/**
 * Reacts to the server's notice that the team's ERP settings changed at updateTime: records the
 * time and asks the home screen to fetch them again.
 */
public final class ErpStatusManager {

    private ErpStatusManager() {
    }

    public static void fetch(long updateTime) {
        TeamCache.setErpFetchTimeStamp(updateTime);
        EventBus.getDefault().post(new ErpInfoEvent());
    }
}
