package com.dornemex.xuntong.lightapp.runtime.page;

/** cloudoffice.textShareClosed: the host reloads its page. */
public interface RefreshListener {
    void refresh();
}
