package com.melvenix.android.ui.listener;

/**
 * A picker screen that may be told it picks targets to share something with (instead of
 * forwarding); a picker that looks the same in both modes keeps the default.
 */
public interface SelectionListener {
    default void setShareMode(boolean shareMode) {
    }
}
