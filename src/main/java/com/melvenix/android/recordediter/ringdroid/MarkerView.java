package com.melvenix.android.recordediter.ringdroid;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A draggable handle over the waveform. Dragging reports the raw x; a short touch that hardly
 * moved is a tap; the left and right keys move it by an increasing step.
 */
public class MarkerView extends ImageView {

    public interface MarkerListener {
        void onMarkerTap(MarkerView marker);

        void onMarkerDragStart(MarkerView marker, float x);

        /** Move left by xOffset pixels. */
        void onMarkerMove(MarkerView marker, int xOffset);

        void onMarkerDragEnd(MarkerView marker);

        void onMarkerDrag(MarkerView marker, float x);

        /** Move right by xOffset pixels. */
        void onMarkerAdjust(MarkerView marker, int xOffset);

        void onMarkerFocus(MarkerView marker);
    }

    private static final long TAP_MS = 300;
    private MarkerListener listener;
    private int velocity;
    private float downX;
    private long downTime;

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                downX = event.getRawX();
                downTime = event.getEventTime();
                listener.onMarkerDragStart(this, downX);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDrag(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getEventTime() - downTime < TAP_MS && Math.abs(event.getRawX() - downX) < 10) {
                    listener.onMarkerTap(this);
                } else {
                    listener.onMarkerDragEnd(this);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && listener != null) {
            listener.onMarkerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (listener != null && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            velocity++;
            int step = (int) Math.sqrt(1 + velocity / 2);
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onMarkerMove(this, step);
            } else {
                listener.onMarkerAdjust(this, step);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        velocity = 0;
        if (listener != null && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            listener.onMarkerDragEnd(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
