/*
 * Handles the "messageRead" command by syncing unread state up to the pushed lastUpdateTime. The
 * sync runs when the user's stored message-read time is empty or lexicographically older.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dornemex.emp.config.prefs.UserPrefs;
import com.melvenix.android.service.RemoteSyncManager;
import com.melvenix.android.util.ListUtil;
import com.galvonex.im.command.AbsCmdHandler;

import org.json.JSONObject;

public class MessageReadCmdHandler extends AbsCmdHandler {
    @Override
    protected void handle(JSONObject msgObj) {
        String notifyTime = msgObj.optString("lastUpdateTime");
        // A push without a time does nothing.
        if (!TextUtils.isEmpty(notifyTime)) {
            String localTime = UserPrefs.getInstance().getMessageReadLastUpdateTime();
            if (ListUtil.isEmpty(localTime) || notifyTime.compareTo(localTime) > 0) {
                // The pushed time, not the stored one, is the value handed to syncUnread, so the
                // sync aims at the server's newest read state.
                RemoteSyncManager.getInstance().syncUnread(notifyTime);
            }
        }
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "messageRead";
    }

}
