package com.galvonex.module.sdk;

/**
 * Host screen events a module listens to: back pressed on its tab with nothing left to close.
 */
public interface ModuleListener {
    /** @return true when the host went to the background */
    boolean moveToBackground();
}
