package com.galvonex.search.entity;

/**
 * Tab entry for the flyco tab layout; jJ returns the title, and the other two accessors always
 * return 0.
 */
public class SearchTab implements com.flyco.tablayout.a.a_2 {
    public String title;

    public SearchTab(String title) {
        this.title = title;
    }

    @Override
    public String jJ() {
        return this.title;
    }

    @Override
    public int jK() {
        return 0;
    }

    @Override
    public int jL() {
        return 0;
    }
}
