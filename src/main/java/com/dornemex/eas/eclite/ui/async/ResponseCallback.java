package com.dornemex.eas.eclite.ui.async;

import com.dornemex.eas.eclite.ui.callback.TaskCallback;

/**
 * A TaskCallback that gets the filled reply as an Object.
 */
public abstract class ResponseCallback extends TaskCallback<Object> {
}
