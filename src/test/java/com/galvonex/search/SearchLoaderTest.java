package com.galvonex.search;

import static org.junit.Assert.assertEquals;

import com.galvonex.search.entity.SearchInfo;

import org.junit.Test;

/**
 * Which search a result page sends, from its options.
 */
public class SearchLoaderTest {

    @Test
    public void groupPageSearchesThatGroupsMessages() {
        SearchParams params = new SearchParams();
        params.setGroupId("g1");
        params.setSearchGroupMessage(true);
        assertEquals(SearchInfo.SEARCHTYPE_WEB_MSG, SearchLoader.requestTypeOf(params));
    }

    @Test
    public void messagePageSearchesChatRecordsAndOthersSearchContacts() {
        SearchParams messages = new SearchParams();
        messages.setSearchPersonMessage(true);
        assertEquals(SearchInfo.SEARCHTYPE_WEB_GROUP_MSG, SearchLoader.requestTypeOf(messages));
        SearchParams contacts = new SearchParams();
        contacts.setShowPerson(true);
        assertEquals(SearchInfo.SEARCHTYPE_CONTACT, SearchLoader.requestTypeOf(contacts));
        assertEquals(SearchInfo.SEARCHTYPE_CONTACT, SearchLoader.requestTypeOf(null));
    }

    @Test
    public void groupRecordSearchIsOnlyForAllMessagesOfOneGroup() {
        SearchParams params = new SearchParams();
        params.setShowAllMessages(true);
        params.setGroupId("g1");
        assertEquals(true, params.isGroupMessageSearch());
        params.setSearchAll(true);
        assertEquals(false, params.isGroupMessageSearch());
    }
}
