package com.melvenix.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.melvenix.android.ui.view.LinkSpan;

import java.util.List;

/**
 * Activity state checks, keyboard, clipboard, and opening web pages in the app.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    private static Activity toActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True when the context is an activity that is finishing or destroyed. */
    public static boolean isActivityFinishing(Context context) {
        Activity activity = toActivity(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isActivityDestroyed(Context context) {
        return isActivityFinishing(context);
    }

    public static boolean isActivityFinished(Context context) {
        return isActivityFinishing(context);
    }

    public static boolean isFinishing(Context context) {
        return isActivityFinishing(context);
    }

    /** Null, or an activity that is finishing or destroyed. */
    public static boolean isActivityGone(Context context) {
        return context == null || isActivityFinishing(context);
    }

    public static boolean isActivityInvalid(Context context) {
        return isActivityGone(context);
    }

    public static boolean isAlive(Context context) {
        return !isActivityGone(context);
    }

    public static void closeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Called from an activity's finish(): hides its keyboard. */
    public static void onFinish(Activity activity) {
        hideSoftInput(activity);
    }

    /** True when the app's home screen is in this task's stack. */
    public static boolean isHomeActivityRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info != null && info.baseActivity != null
                    && info.baseActivity.getClassName().endsWith("HomeMainFragmentActivity")) {
                return true;
            }
            if (info != null && info.topActivity != null
                    && info.topActivity.getClassName().endsWith("HomeMainFragmentActivity")) {
                return true;
            }
        }
        return false;
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void openKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text == null ? "" : text));
        }
    }

    /** Opens the url in the app's web page screen, with the title (may be empty). */
    public static void openWebPage(Context context, String url, String title) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.dornemex.eas.eclite.ui.NewsWebViewActivity");
        intent.putExtra("webviewUrl", url);
        intent.putExtra("titleName", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url, String title) {
        openWebPage(context, url, title);
    }

    /** Opens the web page for a result: requestCode comes back to the activity when it closes. */
    public static void openUrl(Activity activity, String url, String title, int requestCode) {
        if (activity == null || url == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.dornemex.eas.eclite.ui.NewsWebViewActivity");
        intent.putExtra("webviewUrl", url);
        intent.putExtra("titleName", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the light app with this id from the app center. */
    public static void openAddAppLink(int appId) {
        Context context = ContextUtils.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cloudhub://lightapp?appid=" + appId));
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // nothing handles the link
        }
    }

    /** Shows text in the view with the part clickText made a link that calls the listener. */
    public static void setClickableText(Context context, TextView textView, CharSequence text, String clickText,
                                        LinkSpan.OnLinkClickListener listener) {
        SpannableString ss = new SpannableString(text);
        setLinkText(context, textView, ss, clickText, listener);
    }

    /** As above, with the clickable part drawn in the given colour resource. */
    public static void setClickableText(Context context, TextView textView, CharSequence text, String clickText,
                                        LinkSpan.OnLinkClickListener listener, int colorRes) {
        setLinkText(context, textView, new SpannableString(text), clickText, listener, colorRes);
    }

    public static void setLinkText(Context context, TextView textView, SpannableString text, String linkText,
                                   LinkSpan.OnLinkClickListener listener) {
        String s = text.toString();
        int start = linkText == null ? -1 : s.indexOf(linkText);
        if (start >= 0) {
            text.setSpan(new LinkSpan(linkText, textView.getLinkTextColors().getDefaultColor(), listener), start, start + linkText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** As above, with the link drawn in the given colour resource. */
    public static void setLinkText(Context context, TextView textView, SpannableString text, String linkText,
                                   LinkSpan.OnLinkClickListener listener, int colorRes) {
        String s = text.toString();
        int start = linkText == null ? -1 : s.indexOf(linkText);
        if (start >= 0) {
            text.setSpan(new LinkSpan(linkText, context.getResources().getColor(colorRes), listener), start,
                    start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
