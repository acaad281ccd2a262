package com.melvenix.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Click counting (double clicks, secret multi-taps) and helpers for phone-number inputs.
 */
public final class ClickUtils {

    public interface ClickCallback {
        void onClick(View view, int count);

        /** A click that joined the count still pending (count so far); it gets no onClick of its own. */
        void onDismiss(View view, int count);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<View, int[]> PENDING = new WeakHashMap<>();
    private static final Map<View, long[]> TAPS = new WeakHashMap<>();

    private ClickUtils() {
    }

    /**
     * Counts the clicks on the view that come within interval ms of each other; when they stop,
     * calls the callback once with the count (1 = single, 2 = double ...); each later click
     * of the run goes to onDismiss.
     */
    public static void handleClick(final View view, int interval, final ClickCallback callback) {
        int[] count = PENDING.get(view);
        if (count != null) {
            count[0]++;
            callback.onDismiss(view, count[0]);
            HANDLER.removeCallbacksAndMessages(count);
        } else {
            count = new int[]{1};
            PENDING.put(view, count);
        }
        final int[] c = count;
        HANDLER.postAtTime(new Runnable() {
            @Override
            public void run() {
                PENDING.remove(view);
                callback.onClick(view, c[0]);
            }
        }, c, SystemClock.uptimeMillis() + interval);
    }

    /**
     * True on the times-th click on the view within window ms (e.g. five quick taps); the count
     * then starts again.
     */
    public static boolean isValidClick(View view, int times, long window) {
        long now = System.currentTimeMillis();
        long[] taps = TAPS.get(view);
        if (taps == null || taps.length != times) {
            taps = new long[times];
            TAPS.put(view, taps);
        }
        System.arraycopy(taps, 1, taps, 0, times - 1);
        taps[times - 1] = now;
        if (taps[0] != 0 && now - taps[0] <= window) {
            TAPS.remove(view);
            return true;
        }
        return false;
    }

    /**
     * {package, class} of the first installed activity whose package contains pkgPart and whose
     * class name contains classPart; null when none.
     */
    public static String[] resolveActivityNames(Context context, String pkgPart, String classPart) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for (PackageInfo pi : packages) {
            if (pi.packageName == null || !pi.packageName.contains(pkgPart) || pi.activities == null) {
                continue;
            }
            for (ActivityInfo ai : pi.activities) {
                if (ai.name != null && ai.name.contains(classPart)) {
                    return new String[]{pi.packageName, ai.name};
                }
            }
        }
        return null;
    }

    /** "13800000000" -> "138-0000-0000"; other lengths are left as digits. */
    static String formatPhone(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() <= 3) {
            return digits;
        } else if (digits.length() <= 7) {
            return digits.substring(0, 3) + "-" + digits.substring(3);
        } else if (digits.length() <= 11) {
            return digits.substring(0, 3) + "-" + digits.substring(3, 7) + "-" + digits.substring(7);
        }
        return digits;
    }

    public static void formatPhoneText(EditText editText) {
        String text = editText.getText().toString();
        String formatted = formatPhone(text);
        if (!formatted.equals(text)) {
            editText.setText(formatted);
            moveCursorToEnd(editText);
        }
    }

    /** Keeps the field in the 3-4-4 phone layout while the user types. */
    public static void attachPhoneFormatter(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            private boolean busy;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (busy) {
                    return;
                }
                busy = true;
                formatPhoneText(editText);
                busy = false;
            }
        });
    }

    /** The field's number without the '-' and spaces of the layout. */
    public static String getPhoneText(EditText editText) {
        return editText.getText().toString().replace("-", "").replace(" ", "").trim();
    }

    public static String getTextTrimmed(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String getInputText(EditText editText) {
        return getTextTrimmed(editText);
    }

    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
