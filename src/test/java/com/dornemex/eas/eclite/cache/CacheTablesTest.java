package com.dornemex.eas.eclite.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.domain.ChatBannerBean;
import com.galvonex.domain.GroupAppInfo;
import com.galvonex.domain.GroupAppList;
import com.melvenix.android.dao.PersonCacheDao2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The xt tables behind chat-top banners, tag reminders and recent contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTablesTest {

    @After
    public void tearDown() {
        StoreManager.reset();
    }

    private static ChatBannerBean banner(String type, String sourceId, boolean deleted) {
        ChatBannerBean banner = new ChatBannerBean();
        banner.setDynamicType(type);
        banner.setSourceId(sourceId);
        banner.setDeleted(deleted);
        return banner;
    }

    @Test
    public void chatTopBannersAreKeptPerGroupAndType() {
        ChatTopCacheItem.bulkInsertDB(Arrays.asList(banner("WORKFLOW", "w1", false), banner("NOTICE", "n1", false)),
                "2020-01-01 10:00:00", "g1");
        // A later sync replaces the group's notice in place and marks it deleted.
        ChatTopCacheItem.bulkInsertDB(Arrays.asList(banner("NOTICE", "n2", true)), "2020-01-02 10:00:00", "g1");

        assertEquals("w1", ChatTopCacheItem.getChatBanners("g1").getSourceId());
        assertNull(ChatTopCacheItem.getAnnouncement("g1"));
        assertNull(ChatTopCacheItem.getChatBanners("g2"));
        assertEquals("2020-01-02 10:00:00", ChatTopCacheItem.queryUpdateTime("g1"));
        assertNull(ChatTopCacheItem.queryUpdateTime(""));
    }

    @Test
    public void tagRemindersMapTagsToCalendarIdsAndOverflowIsTrimmed() {
        TagRingCacheItem.update("t1", "c1");
        TagRingCacheItem.update("t1", "c2");
        TagRingCacheItem.update("t2", "c3");
        TagRingCacheItem.update("t3", "c4");

        assertEquals("c2", TagRingCacheItem.getCalendarIdByTagId("t1"));
        assertEquals(0, TagRingCacheItem.deleteMore(0));
        assertEquals(1, TagRingCacheItem.deleteMore(2));
        assertNull(TagRingCacheItem.getCalendarIdByTagId("t3"));
        assertEquals("c3", TagRingCacheItem.getCalendarIdByTagId("t2"));
    }

    private static GroupAppInfo app(String fid, String red) {
        GroupAppInfo info = new GroupAppInfo();
        info.setGroupAppFID(fid);
        info.setRedTimeStamp(red);
        return info;
    }

    @Test
    public void groupAppListsAndRedDotTimesAreKeptPerEntry() {
        GroupAppList list = new GroupAppList();
        list.setGroupId("g1");
        list.setAppList("[{\"appId\":\"a1\"}]");
        GroupAppListCacheItem.insertOrUpdate(list, "100");
        list.setAppList("[]");
        GroupAppListCacheItem.insertOrUpdate(list, "200");
        assertEquals("[]", GroupAppListCacheItem.getGroupAppBean("g1").getAppList());
        assertEquals("200", GroupAppListCacheItem.queryUpdateTime("g1"));
        assertNull(GroupAppListCacheItem.getGroupAppBean("g2"));
        GroupAppListCacheItem.resetUpdateTime();
        assertEquals("1", GroupAppListCacheItem.queryUpdateTime("g1"));

        // A later sync adds new apps but keeps the red-dot time of the ones already seen.
        RedCircleAppListCacheItem.syncDataFromAppList(Arrays.asList(app("f1", "t1")));
        RedCircleAppListCacheItem.syncDataFromAppList(Arrays.asList(app("f1", "t9"), app("f2", "t2")));
        List<GroupAppInfo> red = RedCircleAppListCacheItem.getRedAppListByIDs(Arrays.asList("f1", "f2"));
        assertEquals(2, red.size());
        for (GroupAppInfo info : red) {
            assertEquals("f1".equals(info.getGroupAppFID()) ? "t1" : "t2", info.getRedTimeStamp());
        }
    }

    @Test
    public void recentContactsListKnownPersonsNewestFirst() {
        List<PersonDetail> persons = new ArrayList<>();
        for (String id : new String[]{"p1", "p2", "p3"}) {
            PersonDetail p = new PersonDetail();
            p.id = id;
            p.name = "name-" + id;
            persons.add(p);
        }
        PersonCacheDao2.getInstance().insertBatch(persons.subList(0, 2), false, false);
        persons.get(0).lastUseTime = "2020-01-01 09:00:00";
        persons.get(1).lastUseTime = "2020-01-01 11:00:00";
        persons.get(2).lastUseTime = "2020-01-01 12:00:00";
        RecentContactCacheItem.insertOrUpdateByPersons(persons);
        persons.get(0).lastUseTime = "2020-01-01 13:00:00";
        RecentContactCacheItem.insertOrUpdateByPersons(persons.subList(0, 1));

        List<PersonDetail> recent = RecentContactCacheItem.getAllRecentContactPersons(true);

        // p3 is not in the person cache and is left out.
        assertEquals(2, recent.size());
        assertEquals("p1", recent.get(0).id);
        assertEquals("p2", recent.get(1).id);
    }
}
