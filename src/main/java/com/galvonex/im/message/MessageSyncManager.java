package com.galvonex.im.message;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.emp.config.prefs.AppConfig;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.imsdk.core.GroupHost;
import com.galvonex.imsdk.impl.mars.MarsGroupListLoader;
import com.galvonex.imsdk.impl.mars.MarsMessageFetcher;
import com.galvonex.imsdk.impl.mars.MarsMessageSender;
import com.galvonex.imsdk.impl.mars.MarsPushCommands;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.UrlUtils;

/**
 * Brings the IM side up when the home screen starts: puts the Mars back ends in place while the team
 * uses Mars ("useMars", on by default) and it has not been downgraded, logs in to the IM connection
 * (push on) and syncs the inner and external conversation lists from their stored watermarks, so what changed
 * while the app was away shows at once.
 */
public class MessageSyncManager {

    private static final MessageSyncManager instance = new MessageSyncManager();

    public static MessageSyncManager getInstance() {
        return instance;
    }

    public void start() {
        ImConnectionManager connection = ImConnectionManager.getInstance();
        if (TeamCache.readIntWithDefault("useMars", 1) == 1 && !AppPrefs.isMarsDownGrade()) {
            GroupHost host = new GroupHost(UrlUtils.buildUrl(""));
            connection.setApis(new MarsGroupListLoader(host), new MarsMessageFetcher(host),
                    new MarsMessageSender(host), new MarsPushCommands());
        }
        connection.login();
        connection.syncMessages(false, Cache.getGroupLastFetchTime(AppConfig.getInstance().getCacheKey()));
        connection.syncMessages(true, UserSettings.getExtGroupLastUpdateTime());
    }
}
