package com.melvenix.android.unlockgesture;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.KDBaseActivity;

import java.util.List;

/**
 * Sets the gesture password: the pattern (at least 4 dots) is drawn twice; when both match it is
 * saved and the lock is switched on.
 */
public class CreateGesturePasswordActivity extends KDBaseActivity {

    private List<Integer> firstPattern;
    private TextView tipView;
    private GesturePatternView patternView;

    @Override
    protected boolean allowGestureLock() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_act_gesture);
        tipView = (TextView) findViewById(R.id.ui_gesture_tip);
        tipView.setText(R.string.ui_gesture_create_title);
        patternView = (GesturePatternView) findViewById(R.id.ui_gesture_pattern);
        patternView.setOnPatternListener(new GesturePatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<Integer> pattern) {
                onPattern(pattern);
            }
        });
    }

    void onPattern(List<Integer> pattern) {
        patternView.clearPattern();
        if (pattern.size() < GesturePasswordStore.MIN_DOTS) {
            tipView.setText(R.string.ui_gesture_too_short);
            return;
        }
        if (firstPattern == null) {
            firstPattern = pattern;
            tipView.setText(R.string.ui_gesture_draw_again);
            return;
        }
        if (!firstPattern.equals(pattern)) {
            firstPattern = null;
            tipView.setText(R.string.ui_gesture_mismatch);
            return;
        }
        GesturePasswordStore.save(this, pattern);
        AppPrefs.setLock(true);
        AppPrefs.setLostLock(false);
        Toast.makeText(this, R.string.ui_gesture_set, Toast.LENGTH_SHORT).show();
        finish();
    }
}
