package com.galvonex.search.base;

/**
 * Holds one presenter in a static field shared by every caller; setting it replaces the previous
 * one. Until one is set, the app's own (SearchBridge) is made at the first use.
 */
public final class SearchPresenterHolder {
    private static SearchDelegate presenter;

    public static void setPresenter(SearchDelegate presenter) {
        SearchPresenterHolder.presenter = presenter;
    }

    public static SearchDelegate getPresenter() {
        if (presenter == null) {
            presenter = new com.galvonex.bridge.SearchBridge();
        }
        return presenter;
    }
}
