/*
 * Callback for worker results; getType picks which notifications it receives.
 */
package com.dornemex.eas.eclite.service;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

public interface MessageListener {
    void onResponse(BaseJsonResponse response);

    int getType();
}
