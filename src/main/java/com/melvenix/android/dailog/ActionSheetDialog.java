package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen. Each setter fills the sheet and shows it; a
 * tap closes the sheet, then reports the choice.
 */
public class ActionSheetDialog extends Dialog {

    /** Told the position of the chosen text item. */
    public interface ActionSheetListener {
        void onSelect(int which);
    }

    /** Told the string resource id of the chosen action. */
    public interface OnActionSelectedListener {
        void onActionSelected(int actionId);
    }

    private final LinearLayout itemsLayout;

    public ActionSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(Color.WHITE);
        setContentView(itemsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows one row per text; the listener gets the row's position. */
    public void setItems(List<String> items, final ActionSheetListener listener) {
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            addRow(items.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(position);
                    }
                }
            });
        }
        show();
    }

    /** Shows one row per string resource; the listener gets the chosen resource id. */
    public void setActionItems(List<Integer> actionIds, final OnActionSelectedListener listener) {
        itemsLayout.removeAllViews();
        for (final Integer id : new ArrayList<>(actionIds)) {
            addRow(getContext().getString(id), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onActionSelected(id);
                    }
                }
            });
        }
        show();
    }

    private void addRow(String text, View.OnClickListener onClick) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getContext().getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(onClick);
        itemsLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

}
