package com.galvonex.module.sdk;

import java.util.Map;

/**
 * A feature module plugged into the app: the in-app URLs it opens, mapped to its activity class
 * names.
 */
public interface IModule {
    Map<String, String> getRoutes();
}
