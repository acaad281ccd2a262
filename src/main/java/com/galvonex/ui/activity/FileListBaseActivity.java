package com.galvonex.ui.activity;

import android.content.Intent;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.viewholder.BaseViewHolder;

/** The file lists' shared ending: a file previewed for WPS sharing ends the list too; the view holder goes with it. */
public abstract class FileListBaseActivity<V extends BaseViewHolder> extends SwipeBackActivity {

    protected V viewHolder;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 20: a file previewed for WPS sharing; its result ends this screen too.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewHolder != null) {
            viewHolder.onDestroyView();
        }
    }
}
