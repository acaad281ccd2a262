/*
 * Static entry point that turns app calls into Message2 codes posted to three lazily created
 * worker threads: caching requests go to CacheWorker, sync requests to SyncWorker, and outgoing
 * messages to FileShareWorker. Listener registration is routed by listener type, with sync types
 * handed to RemoteSyncManager and send results to the file worker. The destroyed flag makes
 * registration calls no-ops while destroy is running.
 */
package com.dornemex.eas.eclite.service;

import com.melvenix.android.service.RemoteSyncManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.im.message.MessageSender;
import com.galvonex.meeting.audio.manager.AudioStateManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IM消息调度中心
 */
public class MessageDispatcher {
    private static SyncWorker syncWorker;
    private static CacheWorker cacheWorker;
    private static FileShareWorker fileWorker;

    private static AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Recreates the flag as not destroyed if the field was ever null.
     */
    private static boolean isDestroyed() {
        if (destroyed == null) {
            destroyed = new AtomicBoolean(false);
        }
        return destroyed.get();
    }

    /**
     * Each getter builds its worker on first use, and the worker thread starts in its constructor;
     * after destroy nulls a field, the next call starts a fresh thread.
     */
    private static CacheWorker getCacheWorker() {
        if (cacheWorker == null) {
            cacheWorker = new CacheWorker();
        }
        return cacheWorker;
    }

    private static SyncWorker getSyncWorker() {
        if (syncWorker == null) {
            syncWorker = new SyncWorker();
        }
        return syncWorker;
    }

    private static FileShareWorker getFileWorker() {
        if (fileWorker == null) {
            fileWorker = new FileShareWorker();
        }
        return fileWorker;
    }

    public static void logoutMeetingAudio() {
        AudioStateManager.getInstance().logout();
        // Drops any pending code-1 sync so that no company sync remains queued after logout.
        getSyncWorker().removeMessages(1);
    }

    public static void registerListener(MessageListener listener) {
        if (isDestroyed()) {
            return;
        }
        // Listener types 1, 2, 3, 7, 8 and 10 go to RemoteSyncManager; any other type besides 6 is
        // ignored.
        switch (listener.getType()) {
            // 同步类监听交给远程同步管理
            case 1:
            case 2:
            case 3:
            case 7:
            case 8:
            case 10:
                RemoteSyncManager.getInstance().addListener(listener);
                break;
            // 消息发送结果监听
            case 6:
                // Clearing first keeps a single send-result listener: registering a second one
                // replaces the first.
                getFileWorker().clearListeners();
                getFileWorker().addListener(listener);
                break;
        }
    }

    public static void unregisterListener(MessageListener listener) {
        if (isDestroyed()) {
            return;
        }
        switch (listener.getType()) {
            case 1:
            case 2:
            case 3:
            case 7:
            case 8:
            case 10:
                RemoteSyncManager.getInstance().removeListener(listener);
                break;
            case 6:
                getFileWorker().removeListener(listener);
                break;
        }
    }

    /**
     * 取消全部的任务
     */
    public static void destroy() {

        // Only the sync and cache workers are shut down and nulled here; the file worker keeps its
        // thread and listeners.
        if (destroyed == null) {
            destroyed = new AtomicBoolean(true);
        } else {
            destroyed.set(true);
        }

        if (syncWorker != null) {
            syncWorker.clearListeners();
            syncWorker.shutdown();
            syncWorker = null;
        }
        if (cacheWorker != null) {
            cacheWorker.clearListeners();
            cacheWorker.shutdown();
            cacheWorker = null;
        }
        MessageSender.getInstance().cancelAllSending();
        RemoteSyncManager.getInstance().clearListeners();
        ImConnectionManager.getInstance().clearTask();
        // The flag is reset once cleanup ends, so it blocks listener changes only during destroy
        // itself.
        destroyed.set(false);
    }

    public static void clearPublicSession(String currentpublicid) {
        // Stores the given id as the current group, which SyncWorker reads before each message to
        // decide whether to defer that group's sync.
        RemoteSyncManager.getInstance().setCurrentGroupId(currentpublicid);
    }

    /**
     * 抑制同步请求
     * <p/>
     * 抑制期间，当前群组的同步请求会延后处理
     *
     * @param suppressed true抑制，false恢复
     */
    public static void setSyncSuppressed(boolean suppressed) {
        // Calling this creates the SyncWorker if it does not exist yet.
        getSyncWorker().setSuppressed(suppressed);
    }

    public static void cacheGroups(String publicId, List<Group> groups) {
        Message2 message = new Message2();
        message.what = 9;
        message.putString("publicId", publicId);
        message.put("groups", groups);
        getCacheWorker().sendMessageDelayed(message, 0);
    }

    public static void cachePublicMessageList(String groupId, String updateTime, List<RecMessageItem> messageList) {
        // An empty publicId makes CacheWorker take the non-transactional save.
        cacheMessageList("", groupId, updateTime, messageList);
    }

    public static void cacheMessageList(String publicId, String groupId, String updateTime, List<RecMessageItem> messageList) {
        Message2 message = new Message2();
        message.what = 5;
        message.putString("publicId", publicId);
        message.putString("groupId", groupId);
        message.putString("lastUpdateTime", updateTime);
        message.put("msg", messageList);
        getCacheWorker().sendMessageDelayed(message, 0);
    }

    public static void requestPersonSync(int delay) {
        Message2 message = new Message2();
        message.what = 1;
        // Pending code-1 messages are removed before posting, so a new request replaces any queued
        // one rather than adding to it.
        getSyncWorker().removeMessages(1);
        getSyncWorker().sendMessageDelayed(message, delay);
    }

    public static void requestPublicGroup(String userId, String publicId, String lastUpdateTime, int delay) {
        Message2 message = new Message2();
        message.what = 8;
        // The first argument is stored under groupId, which syncPublicGroupInfo reads as the group
        // to fetch; unlike the person and time requests, earlier pending ones are not removed.
        message.putString("groupId", userId);
        message.putString("publicId", publicId);
        message.putString("lastUpdateTime", lastUpdateTime);

        getSyncWorker().sendMessageDelayed(message, delay);
    }

    public static void requestSyncTime(String lastUpdateTime, int delay) {
        Message2 message = new Message2();
        message.what = 2;
        message.putString("lastUpdateTime", lastUpdateTime);
        getSyncWorker().removeMessages(2);
        getSyncWorker().sendMessageDelayed(message, delay);
    }

    public static void queueSendMessage(SendMessageItem sendMsg) {
        Message2 message = new Message2();
        message.what = 6;
        message.put("SendMsg", sendMsg);
        // Sends run on the file worker thread with no delay.
        getFileWorker().sendMessageDelayed(message, 0);
    }
}
