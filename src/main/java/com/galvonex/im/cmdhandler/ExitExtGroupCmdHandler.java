/*
 * Handles the "exitExtGroup" command by comparing the pushed lastUpdateTime with the locally
 * stored exit-ext-groups time and starting an incremental group-list sync when the local time is
 * empty or older.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.service.RemoteSyncManager;
import com.melvenix.android.util.ListUtil;
import com.galvonex.im.command.AbsCmdHandler;

import org.json.JSONObject;

public class ExitExtGroupCmdHandler extends AbsCmdHandler {
    @Override
    protected void handle(JSONObject msgObj) {
        String notifyTime = msgObj.optString("lastUpdateTime");
        String localTime = UserSettings.getExitExtGroupsLastUpdateTime();
        // compareTo is lexicographic, so the test assumes both times share one string format. An
        // empty notifyTime against a non-empty local time compares below it, so no sync starts.
        if (ListUtil.isEmpty(localTime) || notifyTime.compareTo(localTime) > 0) {
            RemoteSyncManager.getInstance().syncGroupListIncremental();
        }
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "exitExtGroup";
    }

}
