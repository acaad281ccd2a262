package com.galvonex.module.sdk;

/**
 * What a module may ask of its host screen: a badge on its home tab.
 */
public interface ModuleCallback {
    void setTabBadge(int badge, int type);
}
