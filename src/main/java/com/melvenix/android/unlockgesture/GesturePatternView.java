package com.melvenix.android.unlockgesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; a finger stroke through dots makes a pattern (dot indexes 0..8, row by
 * row, each used once), reported when the finger lifts.
 */
public class GesturePatternView extends View {

    public interface OnPatternListener {
        void onPatternDetected(List<Integer> pattern);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> pattern = new ArrayList<>();
    private OnPatternListener listener;
    private float touchX;
    private float touchY;

    public GesturePatternView(Context context) {
        this(context, null);
    }

    public GesturePatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.parseColor("#3CBAFF"));
        linePaint.setColor(Color.parseColor("#3CBAFF"));
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return cell() * (index % 3) + cell() / 2;
    }

    private float centerY(int index) {
        return cell() * (index / 3) + cell() / 2;
    }

    /** The dot under (x, y) within a third of a cell of its centre, or -1. */
    int hit(float x, float y) {
        float c = cell();
        if (c <= 0) {
            return -1;
        }
        int col = (int) (x / c);
        int row = (int) (y / c);
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return -1;
        }
        int index = row * 3 + col;
        float dx = x - centerX(index);
        float dy = y - centerY(index);
        return dx * dx + dy * dy <= (c / 3) * (c / 3) ? index : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                int index = hit(touchX, touchY);
                if (index >= 0 && !pattern.contains(index)) {
                    pattern.add(index);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cell() / 8;
        for (int i = 0; i < 9; i++) {
            dotPaint.setAlpha(pattern.contains(i) ? 255 : 90);
            canvas.drawCircle(centerX(i), centerY(i), radius, dotPaint);
        }
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)),
                    centerX(pattern.get(i)), centerY(pattern.get(i)), linePaint);
        }
    }
}
