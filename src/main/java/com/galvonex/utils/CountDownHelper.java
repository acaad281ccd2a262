package com.galvonex.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread. start(total, tickAtStart) reports onTick(total) at once when
 * asked, then onIrregularTick every interval with the time left, then onFinish; with repeat set
 * it then starts over. The time-left text is whole seconds, rounded up.
 */
public class CountDownHelper {

    public interface Listener {
        void onTick(long leftMillis, String leftTime);

        void onIrregularTick(long irregularLeftMillis, String leftTime);

        void onFinish();
    }

    /** Does nothing on each event; override the ones wanted. */
    public static class SimpleListener implements Listener {
        @Override
        public void onTick(long leftMillis, String leftTime) {
        }

        @Override
        public void onIrregularTick(long irregularLeftMillis, String leftTime) {
        }

        @Override
        public void onFinish() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean repeat;
    private long interval = 1000L;
    private long totalMillis;
    private boolean tickAtStart;
    private long endAt;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
                if (repeat && !running) {
                    start(totalMillis, tickAtStart);
                }
                return;
            }
            if (listener != null) {
                listener.onIrregularTick(left, seconds(left));
            }
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    public CountDownHelper setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public CountDownHelper setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** Milliseconds between onIrregularTick calls; 1000 by default. */
    public CountDownHelper setInterval(long interval) {
        this.interval = Math.max(1L, interval);
        return this;
    }

    /** Starts over from totalMillis, dropping a countdown that is running. */
    public void start(long totalMillis, boolean tickAtStart) {
        stop();
        this.totalMillis = totalMillis;
        this.tickAtStart = tickAtStart;
        endAt = SystemClock.elapsedRealtime() + totalMillis;
        running = true;
        if (tickAtStart && listener != null) {
            listener.onTick(totalMillis, seconds(totalMillis));
        }
        handler.postDelayed(step, Math.min(interval, Math.max(0L, totalMillis)));
    }

    /** Ends the countdown without onFinish. */
    public void stop() {
        running = false;
        handler.removeCallbacks(step);
    }

    static String seconds(long millis) {
        return String.valueOf((millis + 999) / 1000);
    }
}
