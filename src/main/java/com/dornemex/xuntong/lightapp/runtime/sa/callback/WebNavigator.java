package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** History navigation of the host web view (ui.navigate). */
public interface WebNavigator {
    void goBack();

    boolean canGoBackOrForward(int steps);

    void goBackOrForward(int steps);

    void reload();
}
