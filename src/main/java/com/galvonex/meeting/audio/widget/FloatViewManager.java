package com.galvonex.meeting.audio.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.ui.voiceMeeting.AgoraVoiceActivity;
import com.zennonia.yzj.R;

/**
 * The floating bar of a minimised voice meeting, drawn over other apps when the user allowed it;
 * a tap opens the meeting again.
 */
public class FloatViewManager {
    private static final FloatViewManager INSTANCE = new FloatViewManager();

    private View floatView;

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    public void show(final Context context, final XVoiceGroup group, String info) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            return;
        }
        hide();
        TextView view = new TextView(context.getApplicationContext());
        view.setText(info);
        view.setTextColor(context.getResources().getColor(android.R.color.white));
        view.setBackgroundResource(R.color.meeting_audio_text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                AgoraVoiceActivity.start(v.getContext(), group);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getWindowManager(context).addView(view, params);
        floatView = view;
    }

    public void hide() {
        if (floatView != null) {
            getWindowManager(floatView.getContext()).removeView(floatView);
            floatView = null;
        }
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
