package com.galvonex.search.entity;

/**
 * Tab entry for the flyco tab layout; getTabTitle returns the title, and the other two accessors always
 * return 0.
 */
public class SearchTab implements com.flyco.tablayout.listener.CustomTabEntity {
    public String title;

    public SearchTab(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return this.title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
