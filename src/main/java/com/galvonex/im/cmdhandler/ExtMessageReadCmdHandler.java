/*
 * Handles the "extMessageRead" command by starting a full unread-state sync for external messages.
 * It passes the pushed time, and runs when the locally stored read time is empty or
 * lexicographically older.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.service.RemoteSyncManager;
import com.melvenix.android.util.ListUtil;
import com.galvonex.im.command.AbsCmdHandler;

import org.json.JSONObject;

public class ExtMessageReadCmdHandler extends AbsCmdHandler {
    @Override
    protected void handle(JSONObject msgObj) {
        String notifyTime = msgObj.optString("lastUpdateTime");
        // An empty pushed time skips the sync entirely, unlike the group-exit handlers.
        if (!TextUtils.isEmpty(notifyTime)) {
            String localTime = UserSettings.getExtMsgLastReadUpdateTime();
            if (ListUtil.isEmpty(localTime) || notifyTime.compareTo(localTime) > 0) {
                // The pushed notifyTime is handed on, not the local time, so the sync target is
                // the server's latest read time.
                RemoteSyncManager.getInstance().syncUnreadFull(notifyTime);
            }
        }
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "extMessageRead";
    }

}
