package com.galvonex.im.message;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.emp.config.prefs.AppConfig;
import com.galvonex.im.command.ImConnectionManager;
import com.melvenix.android.data.prefs.UserSettings;

/**
 * Brings the IM side up when the home screen starts: logs in to the IM connection (push on) and
 * syncs the inner and external conversation lists from their stored watermarks, so what changed
 * while the app was away shows at once.
 */
public class MessageSyncManager {

    private static final MessageSyncManager instance = new MessageSyncManager();

    public static MessageSyncManager getInstance() {
        return instance;
    }

    public void start() {
        ImConnectionManager connection = ImConnectionManager.getInstance();
        connection.login();
        connection.syncMessages(false, Cache.getGroupLastFetchTime(AppConfig.getInstance().getCacheKey()));
        connection.syncMessages(true, UserSettings.getExtGroupLastUpdateTime());
    }
}
