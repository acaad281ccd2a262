package com.melvenix.android.util;

import android.os.CountDownTimer;

/**
 * One countdown at a time: startTimer replaces a running one; the callback hears each second and
 * the end.
 */
public class TimerHelper {

    public interface Callback {
        void onTick(long millisUntilFinished);

        void onTimeout();
    }

    private CountDownTimer timer;

    public void startTimer(long millis, final Callback callback) {
        cancelTimer();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callback != null) {
                    callback.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        };
        timer.start();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
