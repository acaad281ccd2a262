/*
 * Holds one cached page of search results and its hasMore flag; getList never returns null, since
 * a null list is replaced by a new empty one.
 */
package com.galvonex.search.cache;

import com.galvonex.search.entity.SearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：单页搜索结果及是否有更多
 */
public class SearchPageEntry {

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<SearchInfo> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    private List<SearchInfo> list = new ArrayList<>();
    private boolean hasMore;
}
