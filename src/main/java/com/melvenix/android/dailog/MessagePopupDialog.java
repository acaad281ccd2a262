package com.melvenix.android.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The menu over a long-pressed chat message: one row of items (icon above title) shown just above
 * the message, or below it when there is no room. A tap runs the item's action, which dismisses
 * the menu itself.
 */
public class MessagePopupDialog extends Dialog {

    private final Activity activity;
    private final LinearLayout row;

    public MessagePopupDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(row);
        setContentView(scroll);
        setCanceledOnTouchOutside(true);
    }

    public void show(View anchor, List<ShareDialog.ShareItem> items) {
        reset();
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        for (final ShareDialog.ShareItem item : items) {
            TextView view = new TextView(activity);
            view.setText(item.titleRes);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            if (item.iconRes != 0) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            }
            view.setOnClickListener(item.clickListener);
            row.addView(view);
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (anchor != null) {
                int[] at = new int[2];
                anchor.getLocationOnScreen(at);
                int menuHeight = (int) (64 * density);
                lp.y = at[1] > menuHeight ? at[1] - menuHeight : at[1] + anchor.getHeight();
            }
            window.setAttributes(lp);
        }
        if (!activity.isFinishing()) {
            show();
        }
    }

    /** Empties the menu for the next show. */
    public void reset() {
        row.removeAllViews();
    }

    public void dismissMenu() {
        if (isShowing()) {
            dismiss();
        }
    }
}
