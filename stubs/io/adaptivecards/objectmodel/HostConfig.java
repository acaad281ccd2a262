/* Stand-in for io.adaptivecards:adaptivecards-android (a JNI object model; not served here): the host config parsed from its JSON. */
package io.adaptivecards.objectmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class HostConfig {
    private final JSONObject json;

    private HostConfig(JSONObject json) {
        this.json = json;
    }

    /** Parses a host config; text that is not a JSON object is refused. */
    public static HostConfig DeserializeFromString(String text) {
        try {
            return new HostConfig(new JSONObject(text));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
