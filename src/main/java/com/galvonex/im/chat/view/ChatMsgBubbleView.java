/*
 * Message bubble container that decides whether its child views get touch events. In merge mode it
 * takes every touch event for itself, so the children never see them. Otherwise it passes each
 * event to a touch listener, TouchHelper by default, and then lets the normal FrameLayout dispatch
 * go on. The listener's return value is ignored.
 */
package com.galvonex.im.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melvenix.android.dailog.TouchHelper;

public class ChatMsgBubbleView extends FrameLayout {
    private boolean mergeMode = false;
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return TouchHelper.onTouch(v, event);
        }
    };

    public ChatMsgBubbleView(Context context) {
        super(context);
    }

    public ChatMsgBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mergeMode) {
            return true;
        }
        if (touchListener != null) {
            touchListener.onTouch(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setIsMergeMode(boolean mergeMode) {
        this.mergeMode = mergeMode;
    }

    /**
     * Replaces the default listener; passing null turns off event forwarding while leaving merge
     * mode as it is.
     */
    public void setMyTouchEvent(OnTouchListener l) {
        touchListener = l;
    }
}
