package com.melvenix.android.recordediter.ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a SoundFile's frame gains as a centred waveform that scrolls by an offset; the part
 * between the two markers is drawn selected while editing, and a line shows the playback
 * position. At zoom level 0 one frame is one pixel; each level up doubles that. Touches go to the
 * listener.
 */
public class WaveformView extends View {

    public interface WaveformListener {
        void onTouchDown(float x);

        void onTouchMove(float x);

        void onTouchUp();

        void onFling(float x);

        /** Called on every draw, so the owner can keep an animation going. */
        void onLayoutChanged();

        /** A touch ended and the view has a sound file. */
        void onWaveformIdle();

        /** A touch ended before any sound file was set. */
        void onWaveformIdleEmpty();
    }

    private final Paint linePaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private SoundFile soundFile;
    private WaveformListener listener;
    private GestureDetector gestureDetector;
    private int zoomLevel;
    private float density = 1f;
    private int selectionStart;
    private int selectionEnd;
    private int offset;
    private int playbackPos = -1;
    private boolean edit;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        linePaint.setColor(Color.GRAY);
        selectedPaint.setColor(Color.rgb(0x3c, 0x8d, 0xe0));
        playbackPaint.setColor(Color.RED);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (listener != null) {
                    listener.onFling(vx);
                }
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        playbackPos = -1;
    }

    public boolean isInitialized() {
        return soundFile != null;
    }

    public void setDensity(float density) {
        this.density = density;
        linePaint.setStrokeWidth(density);
        selectedPaint.setStrokeWidth(density);
        playbackPaint.setStrokeWidth(density);
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = Math.max(0, zoomLevel);
    }

    private int pixelsPerFrame() {
        return 1 << zoomLevel;
    }

    private double framesPerSecond() {
        return soundFile == null ? 1 : (double) soundFile.getSampleRate() / soundFile.getSamplesPerFrame();
    }

    /** The waveform's width in pixels. */
    public int getMaxPixels() {
        return soundFile == null ? 0 : soundFile.getNumFrames() * pixelsPerFrame();
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / (framesPerSecond() * pixelsPerFrame());
    }

    public int secondsToPixels(double seconds) {
        return (int) (seconds * framesPerSecond() * pixelsPerFrame() + 0.5);
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int millisToPixels(int msec) {
        return secondsToPixels(msec / 1000.0);
    }

    public int pixelsToMillis(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    /** "m:ss.d" for a time in seconds. */
    public static String formatTime(double seconds) {
        int tenths = (int) Math.round(seconds * 10);
        int whole = tenths / 10;
        return String.format(java.util.Locale.US, "%d:%02d.%d", whole / 60, whole % 60, tenths % 10);
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        invalidate();
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (listener == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchUp();
                if (soundFile != null) {
                    listener.onWaveformIdle();
                } else {
                    listener.onWaveformIdleEmpty();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int center = height / 2;
        int[] gains = soundFile.getFrameGains();
        int step = pixelsPerFrame();
        for (int x = 0; x < width; x++) {
            int pixel = offset + x;
            int frame = pixel / step;
            if (pixel < 0 || frame >= gains.length) {
                continue;
            }
            int h = gains[frame] * (center - 1) / 255;
            Paint p = edit && pixel >= selectionStart && pixel < selectionEnd ? selectedPaint : linePaint;
            canvas.drawLine(x, center - h, x, center + 1 + h, p);
        }
        if (playbackPos >= 0) {
            int x = playbackPos - offset;
            canvas.drawLine(x, 0, x, height, playbackPaint);
        }
        if (listener != null) {
            listener.onLayoutChanged();
        }
    }
}
