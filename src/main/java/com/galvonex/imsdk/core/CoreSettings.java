package com.galvonex.imsdk.core;

/**
 * Process-wide state of the IM core: initialized is set once the IM service has been created in
 * this process.
 */
public class CoreSettings {
    public static volatile boolean initialized = false;
}
