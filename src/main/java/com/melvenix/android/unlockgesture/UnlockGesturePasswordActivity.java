package com.melvenix.android.unlockgesture;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.KDBaseActivity;
import com.melvenix.android.util.AppNavigator;

import java.util.List;

/**
 * The lock screen shown when the app returns after its lock time: the user draws the gesture
 * password. After MAX_TRIES wrong patterns the password is removed and the user is signed out.
 * Back leaves the app instead of skipping the lock.
 */
public class UnlockGesturePasswordActivity extends KDBaseActivity {

    static final int MAX_TRIES = 5;
    /** Lock time stored after unlocking, below the threshold, as between two screens of the app. */
    static final int UNLOCKED_LOCK_TIME = 200;

    private int triesLeft = MAX_TRIES;
    private TextView tipView;
    private GesturePatternView patternView;

    @Override
    protected boolean allowGestureLock() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!GesturePasswordStore.hasPattern(this)) {
            startActivity(new Intent(this, CreateGesturePasswordActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.ui_act_gesture);
        tipView = (TextView) findViewById(R.id.ui_gesture_tip);
        tipView.setText(R.string.ui_gesture_unlock_title);
        patternView = (GesturePatternView) findViewById(R.id.ui_gesture_pattern);
        patternView.setOnPatternListener(new GesturePatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<Integer> pattern) {
                check(pattern);
            }
        });
    }

    void check(List<Integer> pattern) {
        patternView.clearPattern();
        if (GesturePasswordStore.matches(this, pattern)) {
            RuntimeState.screenLockTime = UNLOCKED_LOCK_TIME;
            finish();
            return;
        }
        triesLeft--;
        if (triesLeft <= 0) {
            GesturePasswordStore.clear(this);
            AppPrefs.setLock(false);
            AppPrefs.setLostLock(true);
            AppNavigator.logout(this);
            finish();
            return;
        }
        tipView.setText(getString(R.string.ui_gesture_wrong, triesLeft));
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
