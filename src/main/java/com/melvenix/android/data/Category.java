package com.melvenix.android.data;

import java.io.Serializable;

/**
 * Marker for to-do state; constants are UNDO, DONE and IGNORE, and being an enum keeps it
 * Serializable.
 */
public interface Category extends Serializable {
    enum Todo implements Category {
        UNDO, DONE, IGNORE,
    }
}
