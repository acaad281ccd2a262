/*
 * Handles the "message" command by syncing ordinary group messages, with false as the first
 * syncMessages argument. The pushed lastUpdateTime is compared with the group last-fetch time
 * cached under the app's cache key. An empty cache syncs from null, and a newer push syncs from
 * the cached time.
 */
package com.galvonex.im.cmdhandler;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.emp.config.prefs.AppConfig;
import com.galvonex.im.command.AbsCmdHandler;
import com.galvonex.im.command.ImConnectionManager;

import org.json.JSONObject;

public class MessageCmdHandler extends AbsCmdHandler {
    @Override
    protected void handle(JSONObject msgObj) {
        String notifyTime = msgObj.optString("lastUpdateTime");
        // An empty pushed time means nothing changed, and the handler returns without syncing.
        if (!TextUtils.isEmpty(notifyTime)) {
            // The cache key scopes the stored fetch time, so a different key reads a different,
            // possibly empty, time.
            String localTime = Cache.getGroupLastFetchTime(AppConfig.getInstance().getCacheKey());
            if (TextUtils.isEmpty(localTime)) {
                ImConnectionManager.getInstance().syncMessages(false, null);
            } else if (notifyTime.compareTo(localTime) > 0) {
                ImConnectionManager.getInstance().syncMessages(false, localTime);
            }
        }
    }

    @NonNull
    @Override
    public String getCmdName() {
        return "message";
    }

}
