package com.galvonex.im.command;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.emp.config.prefs.AppConfig;
import com.dornemex.eas.eclite.message.GroupListResult;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.data.ChatMessageResult;
import com.galvonex.im.message.MessageCacheHelper;
import com.galvonex.im.message.MessageSender;
import com.galvonex.im.message.ResponseCallback;
import com.galvonex.im.message.SendListener;
import com.galvonex.imsdk.ImSdk;
import com.galvonex.imsdk.core.GroupHost;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.impl.GroupListApi;
import com.galvonex.imsdk.impl.MessageFetchApi;
import com.galvonex.imsdk.impl.MessageSendApi;
import com.galvonex.imsdk.impl.PushApi;
import com.galvonex.imsdk.impl.service.ServiceGroupListLoader;
import com.galvonex.imsdk.impl.service.ServiceMessageFetcher;
import com.galvonex.imsdk.impl.service.ServiceMessageSender;
import com.galvonex.imsdk.impl.service.ServicePushCommands;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.result.EidResult;
import com.galvonex.imsdk.result.SendResult;
import com.galvonex.imsdk.result.SingleMessageResult;
import com.galvonex.imsdk.service.ConnectionListener;
import com.galvonex.imsdk.service.IMServiceProxy;
import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetExtPersonsByExtIdsRequest;
import com.galvonex.request.SendShareLocalFileRequest;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;

/**
 * The app's IM connection: logs in to the IM service, feeds pushed commands to the CmdDispatcher,
 * syncs the conversation list when a "message" command says it changed, pulls message pages and
 * sends messages through the IM SDK APIs.
 */
public class ImConnectionManager extends GroupSyncHelper implements MessageSender {

    /** Told when a sync has saved changed conversations. */
    public interface SyncListener {
        void onGroupsSynced(boolean extGroup, List<Group> groups);
    }

    private static volatile ImConnectionManager instance;

    private final CmdDispatcher dispatcher = new CmdDispatcher();
    private final List<SyncListener> syncListeners = new CopyOnWriteArrayList<>();
    private final Map<String, SendingEntry> sending = new ConcurrentHashMap<>();

    private GroupListApi groupListApi;
    private MessageFetchApi messageFetchApi;
    private MessageSendApi messageSendApi;
    private PushApi pushApi;

    private volatile boolean loggedIn = false;

    /** Per list (inner 0, external 1): the sync under way (its callback); the sync asked for meanwhile ("" the whole list, "inc" from the watermark). */
    private final Object[] syncing = new Object[2];
    private final String[] syncAgain = new String[2];

    private static class SendingEntry {
        final SendMessageItem item;
        final SendListener listener;

        SendingEntry(SendMessageItem item, SendListener listener) {
            this.item = item;
            this.listener = listener;
        }
    }

    public static ImConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ImConnectionManager.class) {
                if (instance == null) {
                    instance = new ImConnectionManager();
                }
            }
        }
        return instance;
    }

    private ImConnectionManager() {
        ImSdk.getInstance().registerCmdObserver(dispatcher);
        GroupHost host = new GroupHost(UrlUtils.buildUrl(""));
        groupListApi = new ServiceGroupListLoader(host);
        messageFetchApi = new ServiceMessageFetcher(host);
        messageSendApi = new ServiceMessageSender(host);
        pushApi = new ServicePushCommands();
        init();
    }

    /** Puts other back ends (e.g. the Mars ones) in place of the IM-service ones. */
    public void setApis(GroupListApi groupListApi, MessageFetchApi messageFetchApi, MessageSendApi messageSendApi, PushApi pushApi) {
        if (groupListApi != null) this.groupListApi = groupListApi;
        if (groupListApi != null) forgetSyncs();
        if (messageFetchApi != null) this.messageFetchApi = messageFetchApi;
        if (messageSendApi != null) this.messageSendApi = messageSendApi;
        if (pushApi != null) this.pushApi = pushApi;
    }

    public CmdDispatcher getDispatcher() {
        return dispatcher;
    }

    public void addSyncListener(SyncListener listener) {
        if (listener != null && !syncListeners.contains(listener)) syncListeners.add(listener);
    }

    public void removeSyncListener(SyncListener listener) {
        syncListeners.remove(listener);
    }

    // ---- connection ----

    /**
     * Starts the IM service proxy with the app's push callback. The service binds later; a login
     * asked for before it is bound is sent once it connects.
     */
    @Override
    public void init() {
        Context context = MelvenixApplication.getContext();
        if (context == null) return;
        IMServiceProxy.init(context);
        IMServiceProxy.instance.pushCallback = ImSdk.getInstance().pushCallback;
        IMServiceProxy.instance.setListener(new ConnectionListener() {
            @Override
            public void onConnectionChanged(int state) {
                if (state == 0 && loggedIn) sendLogin();
            }
        });
    }

    private void sendLogin() {
        SdkConfig config = SdkConfig.getInstance();
        IMServiceProxy.instance.configure(config.getOpenToken(), config.getClientName(), config.getUserAgent(), true);
        IMServiceProxy.instance.setPushActive(true);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** Logs in to the IM service with the open token and turns push on; once per login state. */
    public void login() {
        if (loggedIn) return;
        init();
        if (IMServiceProxy.instance == null) return;
        if (TextUtils.isEmpty(SdkConfig.getInstance().getOpenToken())) return;
        loggedIn = true;
        sendLogin();
    }

    /** Drops the push link; the next login() connects again. */
    public void disconnect() {
        loggedIn = false;
        if (IMServiceProxy.instance != null) {
            IMServiceProxy.instance.setPushActive(false);
        }
    }

    public void reconnect() {
        disconnect();
        login();
    }

    /** Points the long link back at its configured host and default port. */
    public void resetPort() {
        MarsServiceProxy.getInstance().setConfig(new MarsServiceConfig());
    }

    /** Cancels the commands being handled and every queued IM task. */
    public void cancelAll() {
        dispatcher.cancelAll();
        clearTask();
    }

    /** Drops the IM tasks that have not run yet. */
    public void clearTask() {
        forgetSyncs();
        if (IMServiceProxy.instance != null) {
            IMServiceProxy.instance.cancelAll();
        }
    }

    public void pushCommands(Map<String, String> commands) {
        if (commands != null && !commands.isEmpty()) pushApi.pushCommands(new HashMap<>(commands));
    }

    // ---- sync ----

    /**
     * Loads the conversations changed since localTime (all of them when it is empty), saves them
     * with the new watermark and tells the sync listeners. One sync of a list runs at a time: one asked for while it
     * is under way runs after it, from the watermark it saved, so an older answer never overwrites a newer one.
     */
    public void syncMessages(final boolean extGroup, final String localTime) {
        final boolean full = TextUtils.isEmpty(localTime);
        final int list = extGroup ? 1 : 0;
        final String reqId = (extGroup ? "ext-" : "inner-") + (full ? "full" : localTime);
        ResultCallback<EidResult<GroupInfo>> callback = new ResultCallback<EidResult<GroupInfo>>() {
            private boolean first = true;

            @Override
            public void onResult(EidResult<GroupInfo> result) {
                GroupListResult groups = MessageConverter.convertGroupListResult(extGroup, result);
                boolean loaded = groups != null && groups.success;
                try {
                    if (loaded) onGroupsLoaded(extGroup, groups.getGroups(), result.getUpdateTime(), full, result.getHasMore() && first);
                } finally {
                    first = false;
                    if (!loaded || !result.getHasMore()) syncDone(extGroup, this);
                }
            }
        };
        synchronized (syncing) {
            if (syncing[list] != null) {
                if (full || syncAgain[list] == null) syncAgain[list] = full ? "" : "inc";
                return;
            }
            syncing[list] = callback;
        }
        if (extGroup) {
            if (full) groupListApi.loadFullExtGroups(reqId, callback);
            else groupListApi.loadIncExtGroups(reqId, localTime, callback);
        } else {
            if (full) groupListApi.loadFullInnerGroups(reqId, callback);
            else groupListApi.loadIncInnerGroups(reqId, localTime, callback);
        }
    }

    /** The list's sync has ended: the one asked for meanwhile starts, from the newer watermark. */
    private void syncDone(boolean extGroup, Object callback) {
        int list = extGroup ? 1 : 0;
        String again;
        synchronized (syncing) {
            if (syncing[list] != callback) return; // a sync forgotten when its back end went
            syncing[list] = null;
            again = syncAgain[list];
            syncAgain[list] = null;
        }
        if (again == null) return;
        syncMessages(extGroup, again.isEmpty() ? "" : extGroup ? UserSettings.getExtGroupLastUpdateTime()
                : Cache.getGroupLastFetchTime(AppConfig.getInstance().getCacheKey()));
    }

    /** Syncs under way on back ends dropped or replaced are not waited for: the next sync of each list starts. */
    private void forgetSyncs() {
        synchronized (syncing) {
            syncing[0] = syncing[1] = null;
            syncAgain[0] = syncAgain[1] = null;
        }
    }

    void onGroupsLoaded(boolean extGroup, List<Group> groups, String updateTime, boolean full, boolean firstOfMore) {
        saveGroupList(extGroup, groups, full && !firstOfMore);
        if (full) {
            saveFetchTimes(extGroup, updateTime, firstOfMore);
        } else {
            saveFetchTime(extGroup, updateTime);
        }
        List<Group> changed = groups != null ? groups : new ArrayList<Group>();
        for (SyncListener listener : syncListeners) {
            listener.onGroupsSynced(extGroup, changed);
        }
        if (TeamCache.isPrePullMsg()) {
            for (Group group : changed) {
                prefetchMessages(group.groupId);
            }
        }
    }

    /** The team pre-pulls messages ("prePullMsg"): a changed chat's newest ones go to the cache before it opens. */
    private void prefetchMessages(final String groupId) {
        messageFetchApi.prefetchMessages(groupId, null, new ResultCallback<SingleMessageResult<YunMessage>>() {
            @Override
            public void onResult(SingleMessageResult<YunMessage> result) {
                Response<ChatMessageResult> page = MessageConverter.convertMessageResponse(result, true);
                List<RecMessageItem> list = page.isSuccess() ? page.getResult().messageList : null;
                if (list != null && !list.isEmpty()) {
                    Cache.saveMessages(null, groupId, list.get(list.size() - 1).msgId, list);
                }
            }
        });
    }

    /** Reloads the details of external persons that changed, into the person cache. */
    public void updateExtPersons(List<String> extIds) {
        if (extIds == null || extIds.isEmpty()) return;
        GetExtPersonsByExtIdsRequest request = new GetExtPersonsByExtIdsRequest(
                new Response.ResponseCallback<GetExtPersonsByExtIdsRequest.ExtPersonsResult>() {
                    @Override
                    protected void onSuccess(GetExtPersonsByExtIdsRequest.ExtPersonsResult result) {
                        if (result == null || result.persons == null) return;
                        for (PersonDetail person : result.persons) {
                            if (person != null) PersonCacheDao2.getInstance().updateDetail(person, true);
                        }
                    }
                });
        request.extids = TextUtils.join(",", extIds);
        NetworkManager.getInstance().enqueue(request);
    }

    // ---- messages ----

    /**
     * Pulls one page of a chat: type 1 group, 2 private (desId is the user), 3 public account;
     * direction "new", "old" or "middle" from msgId.
     */
    public void pullMessages(String desId, String publicId, int type, String msgId, String direction, int count,
                             final ResponseCallback<Response<ChatMessageResult>> callback) {
        String userId = type == 3 ? publicId : null;
        messageFetchApi.loadMessages(desId, userId, type, msgId, direction, count,
                new ResultCallback<SingleMessageResult<YunMessage>>() {
                    @Override
                    public void onResult(SingleMessageResult<YunMessage> result) {
                        if (callback != null) {
                            callback.onResponse(MessageConverter.convertMessageResponse(result, false));
                        }
                    }
                });
    }

    public void markRead(String groupId, String userId, String localId, ResultCallback<Boolean> callback) {
        messageFetchApi.markRead(groupId, userId, localId, callback);
    }

    @Override
    public void sendMessage(final SendMessageItem item, SendListener sendListener) {
        if (item == null) return;
        if (TextUtils.isEmpty(item.msgId)) {
            item.msgId = java.util.UUID.randomUUID().toString();
        }
        sending.put(item.msgId, new SendingEntry(item, sendListener));
        MessageCacheHelper.cacheMessage(item);
        if (sendListener != null) sendListener.onStatusChanged(1, null);
        if ((item.msgType == 4 || item.msgType == 8) && !TextUtils.isEmpty(item.localPath)) {
            uploadAndSend(item);
        } else {
            send(item);
        }
    }

    private void send(SendMessageItem item) {
        messageSendApi.send(MessageConverter.toYunMessage(item), new ResultCallback<SendResult>() {
            @Override
            public void onResult(SendResult result) {
                onIncoming(result);
            }
        });
    }

    /**
     * A local image or file, as FileShareWorker sends one: uploads it first, then sends the message
     * as the uploaded file (its id in the param); a failed upload fails the send.
     */
    private void uploadAndSend(final SendMessageItem item) {
        SendShareLocalFileRequest request = new SendShareLocalFileRequest(null);
        request.setFilePaths(Collections.singletonList(item.localPath));
        NetworkManager.getInstance().rxRequest(request).subscribe(new Consumer<Response<List<KdFileInfo>>>() {
            @Override
            public void accept(Response<List<KdFileInfo>> response) {
                if (!sending.containsKey(item.msgId)) return;
                if (!response.isSuccess() || response.getResult() == null || response.getResult().isEmpty()) {
                    SendResult failed = new SendResult();
                    failed.setMessage(MessageConverter.toYunMessage(item));
                    onIncoming(failed);
                    return;
                }
                SendMessageItem uploaded = SendMessageItem.fromFileForShare(response.getResult().get(0), item);
                item.msgType = uploaded.msgType;
                item.content = uploaded.content;
                item.param = uploaded.param;
                send(item);
            }
        });
    }

    @Override
    public void resendMessage(SendMessageItem item) {
        SendingEntry entry = item != null ? sending.get(item.msgId) : null;
        sendMessage(item, entry != null ? entry.listener : null);
    }

    @Override
    public void cancelMessage(SendMessageItem item) {
        if (item != null && item.msgId != null) sending.remove(item.msgId);
    }

    @Override
    public void cancelAllSending() {
        sending.clear();
    }

    /**
     * Applies a send result to the cache and tells the sender's listener; a sent item takes the
     * server's ids and time, as its cached copy does.
     */
    @Override
    public void onIncoming(SendResult result) {
        if (result == null) return;
        YunMessage sent = result.getSentMessage();
        String localId = sent != null ? sent.msgId : result.getClientMsgId();
        SendingEntry entry = localId != null ? sending.remove(localId) : null;
        if (entry == null) return;
        SendMessageResponse response = MessageConverter.convertSendResult(result);
        MessageCacheHelper.onSendResult(response, entry.item);
        if (result.isSuccess()) {
            entry.item.msgId = response.getMsgId();
            entry.item.groupId = response.getGroupId();
            entry.item.sendTime = response.getSendTime();
        }
        if (entry.listener == null) return;
        if (result.isSuccess()) {
            entry.listener.onSendComplete(true, localId);
        } else {
            entry.listener.onSendFailed(localId);
        }
    }
}
