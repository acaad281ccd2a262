package com.dornemex.xuntong.lightapp.runtime.sa.callback;

/** A host running an offline (hybrid) package: its version, and a reload after an update. */
public interface WebAppUpdateHost {
    int getAppVersion();

    void reloadApp();
}
