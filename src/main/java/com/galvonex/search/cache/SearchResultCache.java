/*
 * Caches search results by page number in a SparseArray of SearchPageEntry, so each page can be
 * stored, read, removed or cleared on its own. Writes and list reads take one static lock that
 * every instance shares.
 */
package com.galvonex.search.cache;

import android.util.SparseArray;

import com.galvonex.search.entity.SearchInfo;

import java.util.List;

/**
 * 描述：按页缓存搜索结果
 */
public class SearchResultCache {
    private SparseArray<SearchPageEntry> pageCache;

    public SearchResultCache() {
        pageCache = new SparseArray<>();
    }

    private static final Object lock = new Object();

    /**
     * The first call for a page stores a new entry with its hasMore; later calls for that page
     * append to the list and keep the first hasMore. Example: page 2 cached with 10 items and
     * true, then with 5 items and false, holds 15 items and hasMore true.
     */
    public void cacheResults(int page, List<SearchInfo> result, boolean hasMore) {
        synchronized (lock) {
            if (pageCache == null || pageCache.get(page) == null) {
                SearchPageEntry pageEntry = new SearchPageEntry();
                pageEntry.getList().addAll(result);
                pageEntry.setHasMore(hasMore);
                pageCache.append(page, pageEntry);
            } else {
                pageCache.get(page).getList().addAll(result);
            }
        }
    }

    public void clearAllData() {
        if (pageCache != null) {
            pageCache.clear();
        }
    }

    public void removePage(int page) {
        if (pageCache != null) {
            pageCache.remove(page);
        }
    }

    /**
     * A page that was never cached, or was removed, reports false.
     */
    public boolean hasMore(int page) {
        SearchPageEntry pageEntry = pageCache.get(page);
        if (pageEntry == null) {
            return false;
        }
        return pageEntry.isHasMore();
    }

    public List<SearchInfo> getResults(int page) {
        synchronized (lock) {
            if (pageCache == null || pageCache.get(page) == null) {
                return null;
            }
            return pageCache.get(page).getList();
        }
    }

}
