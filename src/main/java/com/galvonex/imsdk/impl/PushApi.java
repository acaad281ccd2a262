package com.galvonex.imsdk.impl;

import java.util.Map;

/** Sends commands up the push link (command name to value). */
public interface PushApi {
    void pushCommands(Map<String, String> commands);
}
