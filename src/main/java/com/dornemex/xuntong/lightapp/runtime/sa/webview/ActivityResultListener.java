package com.dornemex.xuntong.lightapp.runtime.sa.webview;

import android.content.Intent;

/**
 * An operation or helper waiting for the result of an activity it started.
 * Returns true when the result was its own.
 */
public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
