package com.galvonex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.forwardingselect.SearchCommonActivity;
import com.galvonex.search.groupchat.SearchGroupChatRecordMoreActivity;
import com.melvenix.android.util.ObjectHolder;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * Tapping a search result: a person opens the profile, a group its chat, a group with several matching
 * records the list of them (which searches that group's messages); in the organisation's person search
 * taps pick persons into the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    private static SearchInfo person(String id, String name) {
        SearchInfo info = new SearchInfo();
        info.searchType = SearchInfo.SEARCHTYPE_CONTACT;
        info.person = new PersonDetail();
        info.person.id = id;
        info.person.name = name;
        return info;
    }

    private static SearchInfo group(int type, String id, String name) {
        SearchInfo info = new SearchInfo();
        info.searchType = type;
        info.group = new Group();
        info.group.groupId = id;
        info.group.groupName = name;
        return info;
    }

    /** The results page's list with the given rows, tapped at position. */
    private static Activity tap(SearchParams params, SearchInfo row) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SearchResultAdapter adapter = new SearchResultAdapter(page, params);
        adapter.updateData(Arrays.asList(row), false);
        ListView list = new ListView(page);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SearchResultClickListener(page, adapter, params));
        list.performItemClick(null, 0, 0);
        return page;
    }

    private static boolean asked(StandInServer server, String path) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String r : server.requests()) {
                if (r.endsWith(path)) {
                    return true;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    @Test
    public void personResultOpensTheProfileAndGroupResultItsChat() throws Exception {
        StandInServer server = AppStart.startServer();
        SearchParams params = new SearchParams();
        params.setKeyWord("li");

        Intent profile = shadowOf(tap(params, person("p7", "Li Lei"))).getNextStartedActivity();
        assertEquals(XTUserInfoFragmentNewActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("p7", profile.getStringExtra("userId"));

        Intent chat = shadowOf(tap(params, group(SearchInfo.SEARCHTYPE_CHAT, "g7", "Team"))).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g7", chat.getStringExtra("groupId"));
        assertTrue(String.valueOf(server.requests()), asked(server, "group/searchReport.action"));
    }

    @Test
    public void groupWithSeveralRecordsOpensTheirListWhichSearchesThatGroup() throws Exception {
        StandInServer server = AppStart.startServer();
        SearchParams params = new SearchParams();
        params.setKeyWord("hello");
        SearchInfo row = group(SearchInfo.SEARCHTYPE_WEB_GROUP_MSG, "g8", "Project room");
        row.messageNumFound = 3;
        Activity page = tap(params, row);
        Activity more = AppStart.followUntil(page, SearchGroupChatRecordMoreActivity.class, 10000);
        assertTrue(AppStart.screen(more), more instanceof SearchGroupChatRecordMoreActivity);
        assertEquals("Project room", ((TextView) more.findViewById(R.id.group_title)).getText().toString());
        assertTrue(String.valueOf(server.requests()), asked(server, "message/searchInGroup.action"));
    }

    @Test
    public void organisationSearchPicksPersonsIntoTheBottomBar() throws Exception {
        AppStart.startServer();
        // As the organisation page opens its search (NavOrgPresenter.openSearch).
        SearchParams params = new SearchParams();
        params.setSearchType(0);
        params.setShowPersons(true);
        params.setMultiSelect(true);
        params.setFromOrgSelect(true);
        params.setSelectMode(true);
        ObjectHolder.getInstance().setValue(new ArrayList<PersonDetail>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCommonActivity.class);
        intent.putExtra("search_param", params);
        SearchCommonActivity search = Robolectric.buildActivity(SearchCommonActivity.class, intent).setup().get();
        TextView confirm = (TextView) search.findViewById(R.id.confirm_btn);
        assertFalse(confirm.isEnabled());

        search.showResults(Arrays.asList(person("p1", "Li Lei"), person("p2", "Lucy")), "l");
        ListView list = (ListView) search.findViewById(R.id.search_listview);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertEquals(search.getString(R.string.ext_113, 2), confirm.getText().toString());
        assertTrue(confirm.isEnabled());
        list.performItemClick(null, 0, 0);
        assertEquals(search.getString(R.string.ext_113, 1), confirm.getText().toString());

        confirm.performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        List<?> chosen = (List<?>) ObjectHolder.getInstance().getValue();
        assertEquals(1, chosen.size());
        assertEquals("p2", ((PersonDetail) chosen.get(0)).id);
        ObjectHolder.getInstance().clear();
    }
}
