package com.melvenix.android.ui.model;

/**
 * One entry of a file list; the item type picks the row layout.
 */
public abstract class FileDataEntry {

    public static final int TYPE_FILE = 0;
    public static final int TYPE_IMAGE = 1;

    public abstract int getItemType();
}
