/*
 * Event carrying string key-value parameters in its own HashMap, which getParams hands back
 * directly rather than copied.
 */
package com.melvenix.android.event;

import java.util.HashMap;
import java.util.Map;

public class ParamsEvent {
    private Map<String, String> params = new HashMap<String, String>();

    public ParamsEvent(Map<String, String> params) {
        // Copies entries, so later edits to the caller's map don't reach this event; null leaves
        // the map empty.
        if (params != null) {
            this.params.clear();
            this.params.putAll(params);
        }
    }

    public Map<String, String> getParams() {
        return params;
    }
}
