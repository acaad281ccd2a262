package com.melvenix.android.data.entity;

import java.io.Serializable;

/**
 * A sticker package under assets/default_emoji/NAME: its folder name, config file, icon, and its
 * place in the panel (lower order first).
 */
public class EmoticonPkg implements Serializable, Comparable<EmoticonPkg> {
    public String name;
    public String config;
    public String icon;
    public int order;

    @Override
    public int compareTo(EmoticonPkg other) {
        return order < other.order ? -1 : (order == other.order ? 0 : 1);
    }
}
