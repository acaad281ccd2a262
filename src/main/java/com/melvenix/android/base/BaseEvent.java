package com.melvenix.android.base;

/**
 * An event sent to a screen, identified by its type.
 */
public class BaseEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
