package com.melvenix.android.service;

import com.dornemex.eas.eclite.service.MessageListener;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.galvonex.im.command.ImConnectionManager;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.UserSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Brings the local conversations up to date when the server says they changed (the IM commands
 * "messageRead", "extMessageRead", "exitGroup", "mcloudParam"): it asks the IM connection for the
 * changed conversations, records the server's time so the same change is not fetched twice, and
 * passes results on to the screens' message listeners. It also knows the conversation on screen.
 */
public final class RemoteSyncManager {

    private static final RemoteSyncManager INSTANCE = new RemoteSyncManager();

    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String currentGroupId;

    public static RemoteSyncManager getInstance() {
        return INSTANCE;
    }

    private RemoteSyncManager() {
    }

    public void addListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /** Passes a sync response to the listeners of its type. */
    public void notifyListeners(int type, BaseJsonResponse response) {
        for (MessageListener listener : listeners) {
            if (listener.getType() == type) {
                listener.onResponse(response);
            }
        }
    }

    public String getCurrentGroupId() {
        return currentGroupId;
    }

    public void setCurrentGroupId(String groupId) {
        currentGroupId = groupId;
    }

    /** Read states changed: loads the inner conversations changed since the last read sync. */
    public void syncUnread(String notifyTime) {
        String localTime = UserPrefs.getInstance().getMessageReadLastUpdateTime();
        ImConnectionManager.getInstance().syncMessages(false, localTime == null ? "" : localTime);
        UserPrefs.getInstance().setMessageReadLastUpdateTime(notifyTime);
    }

    /** Read states of outside conversations changed: loads all of them anew. */
    public void syncUnreadFull(String notifyTime) {
        ImConnectionManager.getInstance().syncMessages(true, "");
        UserSettings.setExtMsgLastReadUpdateTime(notifyTime);
    }

    /** The user left (or was removed from) a conversation: loads the inner list anew. */
    public void syncGroupList() {
        ImConnectionManager.getInstance().syncMessages(false, "");
    }

    /** The user left an outside conversation: loads the outside list anew. */
    public void syncGroupListIncremental() {
        ImConnectionManager.getInstance().syncMessages(true, "");
    }

    /** The team's settings changed: records the time, the settings are read with the next list sync. */
    public void syncSettings(String notifyTime) {
        UserSettings.setMCloudParamLastUpdateTime(notifyTime);
        ImConnectionManager.getInstance().syncMessages(false, "");
    }
}
