package com.melvenix.android.ui.model;

import com.melvenix.android.domain.KdFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a file list, in the order shown; the adapter shares the same list object.
 */
public class FileDataList {

    private final List<FileDataEntry> items = new ArrayList<>();

    public List<FileDataEntry> getItems() {
        return items;
    }

    /** Appends one row per file, each with the given select-mode, picked and image-tile flags. */
    public void addFiles(List<KdFileInfo> files, boolean selectable, boolean checked, boolean imageTile) {
        if (files == null) {
            return;
        }
        for (KdFileInfo info : files) {
            items.add(new FileDataItem(info, selectable, checked, imageTile));
        }
    }

    /** The file at that position, or null when it is out of range or not a file row. */
    public KdFileInfo getFileInfoAt(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        FileDataEntry entry = items.get(position);
        return entry instanceof FileDataItem ? ((FileDataItem) entry).getFileInfo() : null;
    }

    public int getSize() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }
}
