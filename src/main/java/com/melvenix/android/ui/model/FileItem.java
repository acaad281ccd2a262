package com.melvenix.android.ui.model;

import com.melvenix.android.domain.KdFileInfo;

/**
 * A file row of a FileDataSet; its picked state changes as the user ticks and unticks it.
 */
public class FileItem extends FileDataItem {

    private boolean checked;

    public FileItem(KdFileInfo fileInfo, boolean selectable, boolean checked, boolean imageTile) {
        super(fileInfo, selectable, checked, imageTile);
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
