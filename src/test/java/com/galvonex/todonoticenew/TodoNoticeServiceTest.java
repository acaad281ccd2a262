package com.galvonex.todonoticenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.todonoticenew.data.TodoNoticeData;
import com.galvonex.todonoticenew.data.TodoNoticeItem;
import com.melvenix.android.data.prefs.TeamCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The to-do service other parts reach through TodoNoticeRouter: once the app has started, the summary the
 * to-do list stores (its newest item and the count) is what the service hands back for the message list.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoNoticeServiceTest {

    @Test
    public void latestTodoIsKeptAsTheSummaryTheMessageListReads() {
        String key = Me.get().id + "todo_notice_parent";
        String before = TeamCache.readString(key);
        try {
            TodoNoticeItem newest = new TodoNoticeItem();
            newest.title = "Approve travel request";
            newest.content = "Shanghai, 3 days";
            newest.appName = "Workflow";
            newest.createTime = 1700000000000L;
            TodoNoticeData.updateLatest(newest, 4);

            TodoNoticeData summary = TodoNoticeRouter.getInstance().getDataSource();
            assertNotNull(summary);
            assertEquals("Approve travel request", summary.title);
            assertEquals("Workflow", summary.appName);
            assertEquals(4, summary.count);
            assertEquals(1700000000000L, summary.time);
        } finally {
            TeamCache.writeString(key, before == null ? "" : before);
        }
    }
}
