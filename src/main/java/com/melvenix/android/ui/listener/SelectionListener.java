package com.melvenix.android.ui.listener;

/**
 * A picker screen that may be told it picks targets to share something with (instead of
 * forwarding); a picker that looks the same in both modes keeps the default.
 */
public interface SelectionListener {
    default void setShareMode(boolean shareMode) {
    }

    /** Whether several targets may be picked at once; a single-choice picker keeps the default. */
    default void setMultiSelect(boolean multiSelect) {
    }
}
