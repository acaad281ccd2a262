/*
 * Carries a what code plus a lazily created key-value map of extras between the dispatcher and the
 * worker queues. It also keeps a shared pool of at most ten recycled instances chained through
 * next.
 */
package com.dornemex.eas.eclite.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息
 */
public final class Message2 {
    public int what;
    Map<String, Object> extras;
    long when;
    Message2 next;

    private static Object poolLock = new Object();
    private static Message2 poolHead;
    private static int mPoolSize = 0;
    private static final int MAX_POOL_SIZE = 10;

    /**
     * Allocated on first access, so reading any key from a fresh message returns null rather than
     * throwing.
     */
    private Map<String, Object> ensureExtras() {
        if (extras == null) {
            extras = new HashMap<String, Object>();
        }
        return extras;
    }

    void reset() {
        what = 0;
        when = 0;
        extras = null;

    }

    public Object get(String key) {

        return ensureExtras().get(key);
    }

    /**
     * Casts the stored value, so a non-String under the key throws ClassCastException.
     */
    public String getString(String key) {

        return (String) ensureExtras().get(key);
    }

    /**
     * 添加附加属性kv
     *
     * @param key
     * @param value
     */
    public void put(String key, Object value) {

        ensureExtras().put(key, value);
    }

    /**
     * 添加附加属性
     *
     * @param key
     * @param value
     */
    public void putString(String key, String value) {

        ensureExtras().put(key, value);
    }

    /**
     * 回收消息
     */
    public void recycle() {
        synchronized (poolLock) {
            // Once ten messages are pooled, further recycled ones are simply not kept.
            if (mPoolSize < MAX_POOL_SIZE) {
                reset();
                next = poolHead;
                poolHead = this;
                mPoolSize++;
            }
        }
    }

    @Override
    public String toString() {
        return "{ what=" + what + " when=" + when + " }";
    }
}
