/*
 * Event carrying one Android Uri, set at construction and read by getUri.
 */
package com.melvenix.android.event;

import android.net.Uri;

public class UriEvent {
    private Uri uri;

    public UriEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
