package com.melvenix.android.ui.model;

import com.melvenix.android.domain.KdFileInfo;

/**
 * A file row: the file, whether it can be picked (select mode), whether it is picked, and whether
 * it shows as an image tile.
 */
public class FileDataItem extends FileDataEntry {

    private final KdFileInfo fileInfo;
    private final boolean selectable;
    private boolean checked;
    private final boolean imageTile;

    public FileDataItem(KdFileInfo fileInfo, boolean selectable, boolean checked, boolean imageTile) {
        this.fileInfo = fileInfo;
        this.selectable = selectable;
        this.checked = checked;
        this.imageTile = imageTile;
    }

    public KdFileInfo getFileInfo() {
        return fileInfo;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public int getItemType() {
        return imageTile ? TYPE_IMAGE : TYPE_FILE;
    }
}
