package com.galvonex.search.base;

import com.galvonex.search.entity.SearchInfo;

/**
 * A list adapter of search results, read by the click listener.
 */
public interface SearchInfoAdapter {
    SearchInfo getSearchInfo(int position);
}
