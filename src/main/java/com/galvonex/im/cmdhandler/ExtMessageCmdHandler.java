/*
 * Handles the "extMessage" command by syncing external-group messages, passing true as the first
 * syncMessages argument. When no local ext-group time is stored, the sync runs with a null start
 * time. When the pushed time is newer, it runs from the stored time.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserSettings;
import com.galvonex.im.command.AbsCmdHandler;
import com.galvonex.im.command.ImConnectionManager;

import org.json.JSONObject;

public class ExtMessageCmdHandler extends AbsCmdHandler {
    @Override
    protected void handle(JSONObject msgObj) {
        String notifyTime = msgObj.optString("lastUpdateTime");
        // An absent or empty lastUpdateTime means the push carries no news, so nothing syncs.
        if (!TextUtils.isEmpty(notifyTime)) {
            String localTime = UserSettings.getExtGroupLastUpdateTime();
            if (TextUtils.isEmpty(localTime)) {
                ImConnectionManager.getInstance().syncMessages(true, null);
            } else if (notifyTime.compareTo(localTime) > 0) {
                ImConnectionManager.getInstance().syncMessages(true, localTime);
            }
        }
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "extMessage";
    }

}
