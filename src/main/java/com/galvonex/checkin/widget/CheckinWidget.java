package com.galvonex.checkin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennonia.yzj.R;

/**
 * A small pop-up under the sign button that shows the check-in token the server issued for this
 * sign; a tap closes it.
 */
public class CheckinWidget {
    private final Context context;
    private final String token;
    private PopupWindow popup;

    public CheckinWidget(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public void show(View anchor) {
        TextView text = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCC000000);
        text.setGravity(Gravity.CENTER);
        text.setText(context.getString(R.string.checkin_widget_token_format, token == null ? "" : token));
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popup.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
