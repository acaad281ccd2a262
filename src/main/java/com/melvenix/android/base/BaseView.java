package com.melvenix.android.base;

/**
 * A screen's view, given its presenter.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
