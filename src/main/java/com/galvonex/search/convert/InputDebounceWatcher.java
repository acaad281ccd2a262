/*
 * Debounces text typed into an Android text field. Every change goes to onInputChanged at once,
 * while onInputSettled fires only after debounceDelay milliseconds pass with no further
 * afterTextChanged call. Each afterTextChanged stamps lastInputTime and posts a delayed check on
 * the main looper that carries that stamp. Only the check whose stamp still matches reports its
 * text.
 */
package com.galvonex.search.convert;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import com.galvonex.logsdk.LogUtil;

public class InputDebounceWatcher implements TextWatcher {

    private final String LOG_TAG = "InputDamming";

    /**
     * Zero means no check is waiting; a check that reports settled input resets it to 0.
     */
    private volatile long lastInputTime = 0;
    private long debounceDelay = 500;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TextChangeListener listener;

    public interface TextChangeListener {
        void onInputChanged(String target);

        void onInputSettled(String target);
    }

    public InputDebounceWatcher() {

    }

    /**
     * delay is in milliseconds, as handed to postDelayed.
     */
    public InputDebounceWatcher(long delay, TextChangeListener listener) {
        this.debounceDelay = delay;
        this.listener = listener;
    }

    private void postDebouncedInput(final String target, final long inputTime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With a 500 ms delay, edits at 1000 and 1300 post checks for 1500 and 1800; the
                // first finds 1300 rather than 1000 and does nothing, so only the second reports
                // the text.
                if (inputTime == lastInputTime) {
                    lastInputTime = 0;
                    LogUtil.w(LOG_TAG, "终结输入触发");
                    if (listener != null) {
                        listener.onInputSettled(target);
                    }
                }
            }
        }, debounceDelay);
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onInputChanged(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        String target = s.toString();

        if (lastInputTime == 0) {
            LogUtil.w(LOG_TAG, "首次触发输入");
        } else {
            LogUtil.w(LOG_TAG, "TextChanged 间隔 = " + (System.currentTimeMillis() - lastInputTime));
        }

        lastInputTime = System.currentTimeMillis();

        //防抖发送
        postDebouncedInput(target, lastInputTime);

    }
}
