package com.galvonex.search.base;

/**
 * Holds one presenter in a static field shared by every caller; setting it replaces the previous
 * one.
 */
public final class SearchPresenterHolder {
    private static SearchDelegate presenter;

    public static void setPresenter(SearchDelegate presenter) {
        SearchPresenterHolder.presenter = presenter;
    }

    public static SearchDelegate getPresenter() {
        return presenter;
    }
}
