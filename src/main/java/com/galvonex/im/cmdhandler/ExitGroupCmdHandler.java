/*
 * Handles the "exitGroup" command. It starts a full group-list sync when the stored exit-groups
 * time is empty or lexicographically older than the pushed lastUpdateTime.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.service.RemoteSyncManager;
import com.melvenix.android.util.ListUtil;
import com.galvonex.im.command.AbsCmdHandler;

import org.json.JSONObject;

public class ExitGroupCmdHandler extends AbsCmdHandler {
    @Override
    protected void handle(JSONObject msgObj) {
        String notifyTime = msgObj.optString("lastUpdateTime");
        String localTime = UserSettings.getExitGroupsLastUpdateTime();
        // If the key is missing, notifyTime is "". That compares below any non-empty local time,
        // so a sync then happens only when the local time is empty.
        if (ListUtil.isEmpty(localTime) || notifyTime.compareTo(localTime) > 0) {
            RemoteSyncManager.getInstance().syncGroupList();
        }
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "exitGroup";
    }

}
