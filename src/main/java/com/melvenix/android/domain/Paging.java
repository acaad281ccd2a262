package com.melvenix.android.domain;

/** One page of a paged server list: the 1-based page index and the page size. */
public class Paging {

    private int page;
    private int count;

    public Paging(int page, int count) {
        this.page = page;
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public int getCount() {
        return count;
    }
}
