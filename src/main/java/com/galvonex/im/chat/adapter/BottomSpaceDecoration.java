/*
 * Adds a 12 dp gap below the last item of a RecyclerView, and does so only while
 * setShowBottomSpace has been given true; every other item keeps zero offsets.
 */
package com.galvonex.im.chat.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.DensityUtils;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
    private boolean showBottomSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The super call leaves outRect at all zeros, so returning here gives no extra space.
        if (!showBottomSpace) return;
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, DensityUtils.dipToPx(MelvenixApplication.getContext(), 12.0F));
        }
    }

    public void setShowBottomSpace(boolean showBottomSpace) {
        this.showBottomSpace = showBottomSpace;
    }
}
