/*
 * Runs sync requests on its own worker thread: code 1 fetches the company list and reschedules
 * itself every ten seconds, codes 3 and 8 fetch a group timeline and hand its messages to the
 * cache, and code 7 fetches a public account's group list. Each network call runs synchronously
 * through NetClient, results reach listeners of the matching type, and follow-up work is posted
 * back through MessageDispatcher. While suppression is on, timeline fetches for the group
 * currently open are re-queued in 100 ms steps instead of running.
 */
package com.dornemex.eas.eclite.service;

import com.melvenix.android.service.RemoteSyncManager;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.message.CompanyListRequest;
import com.dornemex.eas.eclite.message.CompanyListResponse;
import com.dornemex.eas.eclite.message.RecordTimelineRequest;
import com.dornemex.eas.eclite.message.RecordTimelineResponse;
import com.dornemex.eas.eclite.message.conversation.GroupListResponse;
import com.dornemex.eas.eclite.message.conversation.PublicGroupListRequest;
import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.message.openserver.SwitchCompanyList;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.ui.EContactApplication;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息同步线程
 */
@Deprecated
public class SyncWorker extends MessageWorker {
    public static final String TAG = "d";

    /**
     * Last time the app was seen active; starts at construction.
     */
    private long lastCheckTime = System.currentTimeMillis();
    private String currentGroupId = "";

    /**
     * Read once at construction; used as the key for the last group fetch time.
     */
    private String accountId = "";
    /**
     * 抑制同步，暂停一切同步
     */
    private AtomicBoolean suppressed = new AtomicBoolean(false);

    /**
     * 设置同步抑制
     *
     * @param flag true抑制，false恢复
     */
    public void setSuppressed(boolean flag) {
        suppressed.set(flag);
    }

    SyncWorker() {
        accountId = RoleInfoStore.getInstance().getCurrentAccountId();
    }

    /**
     * 应用不在前台且距上次活跃超过10秒时返回true
     */
    public boolean isRefreshDue() {

        // While the app is active the timestamp is refreshed. Whole seconds are compared, so
        // 10,999 ms inactive gives 10 and is not due, while 11,000 ms gives 11 and is.
        if (EContactApplication.isActive()) {
            lastCheckTime = System.currentTimeMillis();
        } else if ((System.currentTimeMillis() - lastCheckTime) / 1000 > 10) {
            return true;
        }
        return false;
    }


    private void syncCompanyList(Message2 msg) {
        // The API is called only when a refresh is not due, that is, while the app is active or
        // within about ten seconds of last activity.
        boolean needApiRefresh = !isRefreshDue();
        String updateTime = Cache.getGroupLastFetchTime(accountId);
        if (needApiRefresh) {
            CompanyListResponse response = null;
            try {
                String strvalue = PreferenceStore.getInstance().getString("switch_company_list");
                SwitchCompanyList companyList = null;
                List<Enterprise> enterprises = null;
                // The stored switch-company list supplies the user ids sent with the request.
                if (!StringUtils2.isEmpty(strvalue) && ((companyList = SwitchCompanyList.parse(new JSONObject(strvalue))) != null)) {
                    enterprises = companyList.getEnterprises();
                }
                JSONArray ids = new JSONArray();
                for (Enterprise e : enterprises) {
                    ids.put(e.userId);
                }
                CompanyListRequest req = new CompanyListRequest();
                req.setUserIds(ids);
                req.setUpdateTime(updateTime);
                response = new CompanyListResponse();


                NetClient.execute(req, response);
                // Only the entry for the current user matters: its needSync flag queues a code-2
                // request with the same update time, and its refresh parameter goes to
                // AppNavigator.
                if (!StringUtils2.isBlank(Me.get().id) && response.getCompanyMap() != null && response.getCompanyMap().containsKey(Me.get().id)) {
                    if (response.getCompanyMap().get(Me.get().id).needSync) {
                        MessageDispatcher.requestSyncTime(updateTime, 0);
                    }
                    AppNavigator.refreshRecentContactsIfNeeded(ContextUtils.getContext(), response.getCompanyMap().get(Me.get().id).refreshParam);
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Any exception before the response object is created leaves it null, so no listener
            // is notified.
            if (response != null) {
                notifyListeners(1, response);
            }
        }
        // Runs whether or not the API was called, so the company sync repeats about every ten
        // seconds.
        MessageDispatcher.requestPersonSync(10000);
    }

    private void syncPublicGroupInfo(Message2 msg) {
        String groupId = msg.getString("groupId");
        String publicId = msg.getString("publicId");
        String lastUpdateTime = msg.getString("lastUpdateTime");
        // While the current group is suppressed, for example during a send in FileShareWorker, the
        // same message is re-queued 100 ms later and checked again then.
        if (currentGroupId != null && currentGroupId.equals(groupId) && suppressed.get()) {
            this.sendMessageDelayed(msg, 100);
            return;
        }
        com.dornemex.eas.eclite.message.conversation.RecordTimelineRequest req = new com.dornemex.eas.eclite.message.conversation.RecordTimelineRequest();
        req.setGroupId(groupId);
        req.setPublicId(publicId);
        req.setLastUpdateTime(lastUpdateTime);
        RecordTimelineResponse response = new RecordTimelineResponse();
        NetClient.execute(req, response);
        // Cached with the publicId, so CacheWorker takes the transactional save when publicId is
        // non-empty.
        MessageDispatcher.cacheMessageList(publicId, groupId, response.getUpdateTime(), response.getMessageList());
        notifyListeners(8, response);
    }

    /**
     * 请求同步群组
     */
    private void syncPublicGroups(Message2 msg) {
        String publicId = msg.getString("publicId");
        String lastUpdateTime = msg.getString("lastUpdateTime");
        PublicGroupListRequest req = new PublicGroupListRequest();
        req.setPublicId(publicId);
        req.setLastUpdateTime(lastUpdateTime);
        GroupListResponse response = new GroupListResponse();
        response.setPublicId(publicId);
        NetClient.execute(req, response);
        // Groups are cached on the cache worker; the fetch time is stored only when the server
        // returned one.
        MessageDispatcher.cacheGroups(publicId, response.getGroups());
        if (!StringUtils2.isEmpty(response.getUpdateTime())) {
            Cache.setGroupLastFetchTime(publicId, response.getUpdateTime());
        }
        // If the open group is in the result, its timeline is requested 1 ms later using its
        // cached update time; the loop stops at the first match.
        if (currentGroupId != null) {
            for (Group g : response.getGroups()) {
                if (!currentGroupId.equals(g.groupId)) {
                    continue;
                }
                String glut = PublicGroupCacheItem.getUpdateLastUpdateTime(g.groupId);
                MessageDispatcher.requestPublicGroup(g.groupId, publicId, glut, 1);
                break;
            }
        }
        notifyListeners(7, response);
    }

    private void syncGroups(Message2 msg) {
        String groupId = msg.getString("groupId");
        String userId = msg.getString("userId");
        String lastUpdateTime = msg.getString("lastUpdateTime");
        if (currentGroupId != null && currentGroupId.equals(groupId) && suppressed.get()) {
            this.sendMessageDelayed(msg, 100);
            return;
        }
        RecordTimelineRequest req = new RecordTimelineRequest();
        req.setGroupId(groupId);
        req.setUserId(userId);
        req.setLastUpdateTime(lastUpdateTime);
        RecordTimelineResponse response = new RecordTimelineResponse();
        NetClient.execute(req, response);
        // Goes through cachePublicMessageList, which passes an empty publicId, so CacheWorker
        // takes the plain save.
        MessageDispatcher.cachePublicMessageList(response.getGroupId(), response.getUpdateTime(), response.getMessageList());
        notifyListeners(3, response);
    }

    private void ignoreMessage(Message2 msg) {

    }

    @Override
    void handleMessage(Message2 msg) {
        // The group open in a chat now, or null when none is open.
        currentGroupId = RemoteSyncManager.getInstance().getCurrentGroupId();
        // Codes 2 and 10 reach a handler that does nothing; any code not listed is dropped.
        switch (msg.what) {
            case 3:
                syncGroups(msg);
                break;
            case 2:
            case 10:
                ignoreMessage(msg);
                break;
            case 1:
                syncCompanyList(msg);
                break;
            case 8:
                syncPublicGroupInfo(msg);
                break;
            case 7:
                syncPublicGroups(msg);
                break;
        }
    }
}
