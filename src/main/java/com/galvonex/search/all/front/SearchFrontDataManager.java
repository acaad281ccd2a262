package com.galvonex.search.all.front;

import android.util.SparseArray;

import com.galvonex.search.entity.SearchInfo;

import java.util.List;

/**
 * Results found on the "all" page, kept per result type so that a type's own page can show them
 * at once instead of searching again. A page takes a type's results once and releases them.
 */
public class SearchFrontDataManager {

    private static final SearchFrontDataManager INSTANCE = new SearchFrontDataManager();

    private final FrontResultCache cache = new FrontResultCache();
    /** The result type whose first row the next page should scroll to; -1 for none. */
    private int locateType = -1;
    /** Result types whose front results were cut to a preview on the "all" page. */
    private final SparseArray<Boolean> limited = new SparseArray<Boolean>();

    public static SearchFrontDataManager getInstance() {
        return INSTANCE;
    }

    public FrontResultCache getFrontResultCache() {
        return cache;
    }

    public boolean needLimit(int type) {
        Boolean limit = limited.get(type);
        return limit != null && limit;
    }

    public int getLocateType() {
        return locateType;
    }

    public void setLocateType(int locateType) {
        this.locateType = locateType;
    }

    public static class FrontResultCache {
        private final SparseArray<List<SearchInfo>> results = new SparseArray<List<SearchInfo>>();

        public synchronized List<SearchInfo> getFrontResult(int type) {
            return results.get(type);
        }

        public synchronized void releaseFrontResult(int type) {
            results.remove(type);
        }
    }
}
