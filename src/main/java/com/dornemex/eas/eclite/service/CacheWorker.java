/*
 * Persists synced data on its own worker thread: code 5 saves a group's message list, and code 9
 * stores a public account's groups with their participants in one database transaction. Both cases
 * stop early while AppState.cacheEnabled is false, and log the elapsed milliseconds when they
 * finish.
 */
package com.dornemex.eas.eclite.service;

import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.utils.AppState;
import com.galvonex.logsdk.LogUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 缓存消息线程
 */
public class CacheWorker extends MessageWorker {

    @Override
    void handleMessage(Message2 msg) {
        long start = 0;
        // Only codes 5 and 9 are handled; any other what value is dropped silently.
        switch (msg.what) {
            case 5:
                start = System.currentTimeMillis();
                if (!AppState.cacheEnabled) {
                    return;
                }
                List<RecMessageItem> msgs = (List<RecMessageItem>) msg.get("msg");
                String publicId = msg.getString("publicId");
                String groupId = msg.getString("groupId");
                String lastUpdateTime = msg.getString("lastUpdateTime");
                // An empty publicId, as sent by cachePublicMessageList, takes the plain save; a
                // non-empty one uses the transactional save keyed by account.
                if (StringUtils2.isEmpty(publicId)) {
                    Cache.saveMessages(groupId, lastUpdateTime, msgs);
                } else {
                    Cache.saveMessagesInTransaction(publicId, groupId, lastUpdateTime, msgs);
                }
                LogUtil.info("EcLiteCache", "CACHE_MESSAGE_LIST use:" + (System.currentTimeMillis() - start));
                break;
            case 9:
                start = System.currentTimeMillis();
                if (!AppState.cacheEnabled) {
                    return;
                }
                String account = msg.getString("publicId");
                List<Group> groups = (List<Group>) msg.get("groups");
                // All group and person writes share this one transaction, so they are committed
                // together only when setTransactionSuccessful is reached.
                StoreManager.getInstance().getWritable().beginTransaction();
                Map<String, PersonDetail> persons = new HashMap<String, PersonDetail>();
                try {
                    for (Group g : groups) {
                        // Re-checked for each group so caching can stop mid-list; returning here
                        // skips setTransactionSuccessful, while the finally still ends the
                        // transaction.
                        if (!AppState.cacheEnabled) {
                            return;
                        }
                        PublicGroupCacheItem.insertOrUpdate(account, g, false);
                        List<PersonDetail> pl = g.paticipant;
                        for (PersonDetail p : pl) {
                            // Deduplicates participants by id and keeps the first occurrence:
                            // groups A{p1,p2} and B{p2,p3} yield p1 and p2 from A, and p3 from B.
                            if (!persons.containsKey(p.id)) {
                                persons.put(p.id, p);
                            }
                        }
                    }
                    List<PersonDetail> list = new LinkedList<PersonDetail>(persons.values());
                    PersonCacheDao2.getInstance().insertOrUpdate(list);
                    StoreManager.getInstance().getWritable().setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    StoreManager.getInstance().getWritable().endTransaction();
                }
                LogUtil.info("EcLiteCache", "CACHE_PUBLIC_ACCOUNT_GROUP_LIST use:" + (System.currentTimeMillis() - start));
                break;
        }

    }
}
