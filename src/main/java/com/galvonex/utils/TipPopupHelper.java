package com.galvonex.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A one-off tip bubble shown under a view: the layout is inflated in the anchor's context and
 * the popup closes when its root view (or anything outside it) is tapped.
 */
public final class TipPopupHelper {

    private TipPopupHelper() {
    }

    /**
     * Shows layoutRes under anchor; rootId names the view in the layout whose tap closes it.
     * Returns the popup, or null when the anchor is not on screen (no window yet).
     */
    public static PopupWindow showTip(int layoutRes, int rootId, View anchor) {
        if (anchor == null || anchor.getWindowToken() == null || anchor.getVisibility() != View.VISIBLE) {
            return null;
        }
        View content = LayoutInflater.from(anchor.getContext()).inflate(layoutRes, null);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        View root = content.findViewById(rootId);
        (root != null ? root : content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAsDropDown(anchor);
        return popup;
    }
}
