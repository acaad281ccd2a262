package com.melvenix.android.recordediter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The live level meter while recording: one bar per amplitude added, newest on the right,
 * scrolling left when full.
 */
public class WaveView extends View {

    private static final int MAX_AMPLITUDE = 32768;
    private final List<Integer> amplitudes = new ArrayList<>();
    private final Paint paint = new Paint();
    private final float barWidth;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x3c, 0x8d, 0xe0));
        barWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(barWidth * 2 / 3);
    }

    public synchronized void addAmplitude(int amplitude) {
        amplitudes.add(Math.max(0, Math.min(MAX_AMPLITUDE, amplitude)));
        int max = Math.max(1, (int) (getWidth() / barWidth));
        while (amplitudes.size() > max && getWidth() > 0) {
            amplitudes.remove(0);
        }
        postInvalidate();
    }

    public synchronized void reset() {
        amplitudes.clear();
        postInvalidate();
    }

    public synchronized int getCount() {
        return amplitudes.size();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getHeight() / 2;
        float x = getWidth() - barWidth / 2;
        for (int i = amplitudes.size() - 1; i >= 0 && x >= 0; i--) {
            float h = Math.max(1, (float) amplitudes.get(i) / MAX_AMPLITUDE * center);
            canvas.drawLine(x, center - h, x, center + h, paint);
            x -= barWidth;
        }
    }
}
