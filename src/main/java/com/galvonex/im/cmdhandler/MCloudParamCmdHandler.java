/*
 * Handles the "mCloudParam" command. When the stored settings time is empty or lexicographically
 * older than the pushed lastUpdateTime, it starts a settings sync and passes it the pushed time.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.service.RemoteSyncManager;
import com.melvenix.android.util.ListUtil;
import com.galvonex.im.command.AbsCmdHandler;

import org.json.JSONObject;

public class MCloudParamCmdHandler extends AbsCmdHandler {
    @Override
    protected void handle(JSONObject msgObj) {
        String notifyTime = msgObj.optString("lastUpdateTime");
        String localTime = UserSettings.getMCloudParamLastUpdateTime();
        // An absent pushed time is "" and compares below any non-empty stored time, so then only
        // an empty stored time triggers the sync.
        if (ListUtil.isEmpty(localTime) || notifyTime.compareTo(localTime) > 0) {
            RemoteSyncManager.getInstance().syncSettings(notifyTime);
        }
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "mCloudParam";
    }


}
