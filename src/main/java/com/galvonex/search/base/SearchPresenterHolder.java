package com.galvonex.search.base;

/**
 * Holds one presenter in a static field shared by every caller; setting it replaces the previous
 * one.
 */
public final class SearchPresenterHolder {
    private static CameraErrorCallback presenter;

    public static void setPresenter(CameraErrorCallback presenter) {
        SearchPresenterHolder.presenter = presenter;
    }

    public static CameraErrorCallback getPresenter() {
        return presenter;
    }
}
