package com.melvenix.android.ui.model;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.ui.viewHolder.KdFileMainViewHolder;

import java.util.List;

/**
 * The rows of a file picker list. In select mode every file (not a folder) gets a check box, ticked
 * when the file is among the picked ones; picked files are matched by getTpOrFileId ignoring case,
 * so copies passed through an intent still match.
 */
public class FileDataSet extends FileDataList {

    private final boolean selectMode;

    public FileDataSet(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /** The row at that position, or null when it is out of range. */
    public FileItem getItemAt(int position) {
        if (position < 0 || position >= getSize()) {
            return null;
        }
        FileDataEntry entry = getItems().get(position);
        return entry instanceof FileItem ? (FileItem) entry : null;
    }

    /** Appends file rows, ticking those among selected (which may be null). */
    public void addFiles(List<KdFileInfo> files, List<KdFileInfo> selected) {
        add(files, selected, false);
    }

    /** Appends file rows of a tab of the file main screen; the rows look the same on every tab. */
    public void addFiles(List<KdFileInfo> files, List<KdFileInfo> selected, KdFileMainViewHolder.FileType type) {
        add(files, selected, false);
    }

    /** Appends a freshly loaded page of a tab; none of its rows is ticked yet. */
    public void appendFiles(List<KdFileInfo> files, KdFileMainViewHolder.FileType type) {
        add(files, null, false);
    }

    /** Appends image tiles, ticking those among selected; the grid shows them columns to a row. */
    public void addImages(List<KdFileInfo> files, List<KdFileInfo> selected, int columns) {
        add(files, selected, true);
    }

    /** Replaces the rows with the given files. */
    public void fillFiles(List<KdFileInfo> files) {
        clear();
        add(files, null, false);
    }

    /** Replaces the rows with image tiles of the given files. */
    public void fillImages(List<KdFileInfo> files, int columns) {
        clear();
        add(files, null, true);
    }

    private void add(List<KdFileInfo> files, List<KdFileInfo> selected, boolean imageTile) {
        if (files == null) {
            return;
        }
        for (KdFileInfo info : files) {
            if (info == null) {
                continue;
            }
            boolean selectable = selectMode && !info.isFolder();
            getItems().add(new FileItem(info, selectable, selectable && isSelected(selected, info), imageTile));
        }
    }

    private static boolean isSelected(List<KdFileInfo> selected, KdFileInfo info) {
        if (selected == null) {
            return false;
        }
        for (KdFileInfo file : selected) {
            if (file != null && file.getTpOrFileId().equalsIgnoreCase(info.getTpOrFileId())) {
                return true;
            }
        }
        return false;
    }
}
