/*
 * Holds group search results and converts them into SearchInfo rows.
 */
package com.galvonex.search.entity;

import com.dornemex.eas.eclite.model.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 群搜索结果
 *
 */
public class SearchGroupResult {
    public List<Group> list;
    public boolean hasMore;

    /**
     * Returns null, not an empty list, when list is null or empty. Otherwise each Group becomes
     * one SearchInfo typed SEARCHTYPE_CHAT, in the same order.
     */
    public List<SearchInfo> toSearchInfoList() {
        if (this.list == null || this.list.size() <= 0) {
            return null;
        }
        List<SearchInfo> infoList = new ArrayList<>();
        for (Group group : list) {
            SearchInfo info = new SearchInfo();
            info.searchType = SearchInfo.SEARCHTYPE_CHAT;
            info.group = group;
            infoList.add(info);
        }
        return infoList;
    }
}
