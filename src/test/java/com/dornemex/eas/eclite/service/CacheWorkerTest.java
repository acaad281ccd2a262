package com.dornemex.eas.eclite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cache work queue: public-account groups and pages of a public chat handed to the dispatcher land in
 * the xt database off the caller's thread; the page's mark is kept as the group's last update time.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheWorkerTest {

    @Test
    public void publicGroupsAndTheirMessagesAreCachedInTheBackground() throws Exception {
        Group group = new Group();
        group.groupId = "pub-g1";
        group.groupName = "News";
        group.unreadCount = 2;
        RecMessageItem last = new RecMessageItem();
        last.msgId = "pm1";
        last.sendTime = "2020-01-01 10:00:00";
        group.lastMsg = last;
        group.paticipant = new ArrayList<PersonDetail>();
        MessageDispatcher.cacheGroups("XT-pub", Collections.singletonList(group));

        RecMessageItem next = new RecMessageItem();
        next.msgId = "pm2";
        next.sendTime = "2020-01-01 11:00:00";
        List<RecMessageItem> page = Collections.singletonList(next);
        MessageDispatcher.cacheMessageList("XT-pub", "pub-g1", "pm2", page);

        for (int i = 0; i < 200 && Cache.loadMessages("pub-g1", "").size() < 2; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);

        Group cached = PublicGroupCacheItem.loadGroup("pub-g1");
        assertNotNull(cached);
        assertEquals("News", cached.groupName);
        assertEquals(2, cached.unreadCount);
        assertEquals("pm1", cached.lastMsgId);
        assertEquals(2, Cache.loadMessages("pub-g1", "").size());
        assertEquals("pm2", PublicGroupCacheItem.getUpdateLastUpdateTime("pub-g1"));
    }
}
