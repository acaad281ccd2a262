package com.melvenix.android.ui.listener;

import android.view.View;

/**
 * Callbacks of the file list rows.
 */
public interface FileItemActions {

    /** A click on a row (or the owner name in it); position is the row's index in the data, headers not counted. */
    interface OnFileItemClickListener {
        void onFileItemClick(View view, int position);
    }
}
