/*
 * Holds one public, mutable send time value that starts at zero.
 */
package com.melvenix.android.event.share;

public class ShareCounter {
    public long sendTime = 0l;
}
