package com.melvenix.android.util;

/**
 * Hands one object from a screen to the next one it opens (e.g. a list of selected persons too big
 * for an Intent). The receiver reads it and clears it.
 */
public final class ObjectHolder {

    private static final ObjectHolder INSTANCE = new ObjectHolder();

    private Object value;

    public static ObjectHolder getInstance() {
        return INSTANCE;
    }

    private ObjectHolder() {
    }

    public synchronized Object getValue() {
        return value;
    }

    public synchronized void setValue(Object value) {
        this.value = value;
    }

    public Object getObject() {
        return getValue();
    }

    public void setObject(Object value) {
        setValue(value);
    }

    public void clear() {
        setValue(null);
    }
}
