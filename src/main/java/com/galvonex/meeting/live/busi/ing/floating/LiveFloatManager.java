package com.galvonex.meeting.live.busi.ing.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvonex.meeting.common.bean.LivePerson;
import com.galvonex.meeting.live.busi.ing.home.LiveActivity;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

/**
 * The floating ball of a minimised live broadcast, drawn over other apps when the user allowed
 * it (at the side, or where the screen left it with who presents); a tap opens the broadcast
 * again.
 */
public class LiveFloatManager {
    private static final LiveFloatManager INSTANCE = new LiveFloatManager();

    private View ball;

    public static LiveFloatManager getInstance() {
        return INSTANCE;
    }

    public void show() {
        show(null, Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
    }

    /** At (x, y) from the top left, with the name of who presents when known. */
    public void show(int x, int y, LivePerson presenter) {
        String name = presenter != null && presenter.getPersonDetail() != null
                ? presenter.getPersonDetail().name : null;
        show(name, Gravity.TOP | Gravity.START, x, y);
    }

    private void show(String name, int gravity, int x, int y) {
        final Context context = ContextUtils.getContext();
        if (ball != null || (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context))) {
            return;
        }
        TextView view = new TextView(context);
        if (TextUtils.isEmpty(name)) {
            view.setText(R.string.meeting_banner_title_single_live);
        } else {
            view.setText(name);
        }
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundResource(R.color.meeting_00bbad);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                LiveActivity.launch(v.getContext());
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
        ball = view;
    }

    public void hide() {
        if (ball != null) {
            ((WindowManager) ball.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(ball);
            ball = null;
        }
    }
}
