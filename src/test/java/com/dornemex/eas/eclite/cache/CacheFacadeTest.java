package com.dornemex.eas.eclite.cache;

import static org.junit.Assert.assertEquals;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.RecMessageItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The Cache facade's message side: a page of a chat is stored in one go and read back oldest first; to-do
 * messages (from XT-10001) are also kept in the to-do table; per-group fetch times follow the group.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheFacadeTest {

    @After
    public void tearDown() {
        StoreManager.reset();
    }

    private static RecMessageItem message(String msgId, String sendTime, String from) {
        RecMessageItem item = new RecMessageItem();
        item.msgId = msgId;
        item.sendTime = sendTime;
        item.fromUserId = from;
        item.msgType = 2;
        item.content = "text of " + msgId;
        return item;
    }

    @Test
    public void savedPageIsReadBackOldestFirstAndFromAGivenTime() {
        RecMessageItem late = message("m1", "2020-01-01 10:00:00", "u1");
        RecMessageItem early = message("m2", "2020-01-01 09:00:00", "u2");
        Cache.saveMessages("g1", "", Arrays.asList(late, early));

        List<RecMessageItem> all = Cache.loadMessages("g1", "");
        assertEquals(2, all.size());
        assertEquals("m2", all.get(0).msgId);
        assertEquals("text of m1", all.get(1).content);
        assertEquals(1, Cache.loadMessages("g1", "2020-01-01 09:30:00").size());
        assertEquals(0, Cache.loadMessages("g2", "").size());

        Cache.deleteMessage("g1", late);
        assertEquals(1, Cache.loadMessages("g1", "").size());
    }

    @Test
    public void todoMessagesAlsoGoToTheTodoTable() {
        Cache.saveMessageDefault("todo-g", message("t1", "2020-01-01 10:00:00", "XT-10001"));
        Cache.saveMessageDefault("todo-g", message("t2", "2020-01-01 11:00:00", "u1"));

        List<RecMessageItem> todos = TodoMsgStatusCacheItem.queryAllMsgFromTodoMsg("todo-g");
        assertEquals(1, todos.size());
        assertEquals("t1", todos.get(0).msgId);
        assertEquals(2, Cache.loadMessages("todo-g", "").size());
    }

    @Test
    public void groupFetchTimesAreKeptPerGroup() {
        Cache.setGroupLastFetchTime("g1", "2020-01-01 10:00:00");
        assertEquals("2020-01-01 10:00:00", Cache.getGroupLastFetchTime("g1"));
        assertEquals("", nullToEmpty(Cache.getGroupLastFetchTime("g2")));
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
