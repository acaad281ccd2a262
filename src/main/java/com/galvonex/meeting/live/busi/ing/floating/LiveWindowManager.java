package com.galvonex.meeting.live.busi.ing.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvonex.meeting.live.busi.ing.home.LiveActivity;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

/**
 * The small window a live broadcast shows over other screens while its presenter shares the
 * screen (drawn only when the user allowed it); a tap opens the broadcast again, hide takes it
 * away (going back to the broadcast, or ending it).
 */
public class LiveWindowManager {
    private static final LiveWindowManager INSTANCE = new LiveWindowManager();

    private View window;

    public static LiveWindowManager getInstance() {
        return INSTANCE;
    }

    public void show() {
        Context context = ContextUtils.getContext();
        if (window != null || (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context))) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(R.string.meeting_live_sharing_screen);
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
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
        window = view;
    }

    public void hide() {
        if (window != null) {
            ((WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(window);
            window = null;
        }
    }
}
