/*
 * Central builders for the app's dialogs. Most factories take an Activity, return null when
 * ActivityUtil reports it finishing, set the back-key and touch-outside cancel flags, then hand
 * titles, texts and click listeners to a library dialog class and return it unshown, so callers
 * must null-check before calling show(). Short overloads fill defaults, typically cancelable true
 * and touch-outside false, and funnel into a few full versions, with Java overload resolution on
 * the argument types deciding which one runs. A few methods inflate app layouts into a plain
 * Dialog, and showContactTipsDialog, showFileSecretTipsDialog, showDialog and showAlert display
 * the dialog themselves.
 */
package com.dornemex.eas.eclite.support.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dailog.EditDialog;
import com.melvenix.android.dailog.IconDialog;
import com.melvenix.android.dailog.NormalDialog;
import com.melvenix.android.dailog.PersonSelectDialog;
import com.melvenix.android.dailog.RedPacketDialog;
import com.melvenix.android.dailog.SimpleDialog;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.ExclusiveRedPacketPerson;
import com.melvenix.android.domain.RedPacket;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialog;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.logsdk.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

public class DialogFactory {

    public static Dialog createMockLocationDialog(final Activity activity) {
        // Returns null for a finishing activity; otherwise a two-button dialog that both the back
        // key and a touch outside can cancel, with an empty left listener and a right listener
        // that opens system settings.
        if (ActivityUtil.isActivityFinishing(activity)) {
            return null;
        }
        String message = ContextUtils.getString2(R.string.mobilesign_mock_location);
        String cancelText = ContextUtils.getString2(R.string.cancel);
        String settingsText = activity.getString(R.string.ext_484);
        // Right-button action: starts the system developer options screen via
        // ACTION_APPLICATION_DEVELOPMENT_SETTINGS from the given activity.
        ConfirmDialog.DialogClickListener callback = new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View ivNewTips) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                activity.startActivity(intent);
            }
        };
        // Left-button listener with no body, so the cancel button adds no action of its own.
        ConfirmDialog.DialogClickListener cancelCallback = new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View ivNewTips) {

            }
        };


        String title = activity.getString(R.string.ext_485);

        // Nine arguments with an Activity resolve to the Activity overload, so the finishing check
        // runs again there.
        return DialogFactory.createDialog(activity, title, message, cancelText, cancelCallback, settingsText, callback, true,
                true);
    }

    private static int getTheme() {
        // -1 is the sentinel for no theme: it remains when the THEME_HOLO_LIGHT constant cannot be
        // read, and createAlertBuilder then uses the one-argument builder.
        int theme = -1;
        try {
            // getField sees only public fields and throws when the constant is absent; for a
            // static field the object passed to get is ignored.
            Field themeField = AlertDialog.class.getField("THEME_HOLO_LIGHT");
            if (themeField != null) {
                Integer value = (Integer) themeField.get(AlertDialog.class);
                if (value != null) {
                    theme = value.intValue();
                }
            }
        } catch (Throwable t) {
            // Any failure, including a missing field or a value that is not an Integer, is only
            // logged and leaves the -1 fallback.
            LogUtil.info("Error", t.getMessage());
        }
        return theme;
    }

    /**
     * Combines the reflected Holo Light theme with createAlertBuilder; when the theme cannot be
     * read the builder gets no extra theme.
     */
    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        return createAlertBuilder(context, getTheme());
    }

    private static AlertDialog.Builder createAlertBuilder(Context baseContext, int theme) {

        // The base context is wrapped in R.style.my_dialog on every path, whichever constructor is
        // used afterwards.
        ContextThemeWrapper context = new ContextThemeWrapper(baseContext, R.style.my_dialog);
        if (theme == -1) {
            return new AlertDialog.Builder(context);

        }
        AlertDialog.Builder builder = null;
        try {
            // Builder(Context, int) is looked up reflectively; if it is absent or construction
            // throws, the one-argument builder on the same wrapped context is used, so a builder
            // is always returned.
            Constructor<AlertDialog.Builder> constructor = AlertDialog.Builder.class.getConstructor(
                    Context.class, int.class);
            builder = constructor.newInstance(context, theme);
        } catch (Throwable t) {
            builder = new AlertDialog.Builder(context);
        }
        return builder;
    }


    public static LoadingDialog createMessageDialog(Activity activity, String message) {
        // Activity and Context overloads build identical dialogs; an argument typed Activity
        // selects this one. Neither the back key nor a touch outside can cancel it, so callers
        // have to dismiss it.
        LoadingDialog dialog = new LoadingDialog(activity, R.style.v9DialogStyle);
        dialog.setMessage(message);
        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);
        // 调整透明度
        Window dialogWindow = dialog.getWindow();
        // The attributes are edited and written back with setAttributes so the window applies the
        // change.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 0.9f makes the whole dialog window, content included, 90% opaque.
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static LoadingDialog createMessageDialog(Context context, String message, boolean isOuterCancelable) {
        // isOuterCancelable drives both back-key cancel and touch-outside cancel; true lets the
        // user close the loading dialog either way.
        LoadingDialog dialog = new LoadingDialog(context, R.style.v9DialogStyle);
        dialog.setMessage(message);
        dialog.setCancelable(isOuterCancelable);

        dialog.setCanceledOnTouchOutside(isOuterCancelable);
        // 调整透明度
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static LoadingDialog createMessageDialog(Context context, String message) {
        // Same dialog as the Activity overload for any Context; createLoadingDialog delegates
        // here.
        LoadingDialog dialog = new LoadingDialog(context, R.style.v9DialogStyle);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // 调整透明度
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 显示外部联系人提示信息
     */
    public static void showContactTipsDialog(final Activity context) {
        // Shows the tip at once and returns nothing; a finishing activity gets no dialog. Touch
        // outside is off, so the user closes it through the button or the back key, and both paths
        // clear the NeedShowExtContactTips preference.
        if (ActivityUtil.isActivityFinishing(context)) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, as Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        View tipsView = LayoutInflater.from(context).inflate(R.layout.ext_contact_tips, null);
        View knowBtn = tipsView.findViewById(R.id.mydialog_btn_left);
        knowBtn.setOnClickListener(new View.OnClickListener() {  //知道了按钮
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // dismiss() does not fire the cancel listener below, so the button clears the
                // preference itself.
                AppPrefs.setNeedShowExtContactTips(false);
            }
        });
        dialog.setContentView(tipsView);
        // Covers the back key, which cancels rather than dismisses.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppPrefs.setNeedShowExtContactTips(false);
            }
        });

        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams params = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Width is 77.5% of the display width, truncated: a 1080-pixel display gives (int) 837.0 =
        // 837 pixels; height is left unchanged.
        params.width = (int) (display.getWidth() * 0.775);    //宽度为屏幕宽度的0.775倍
        dialogWindow.setAttributes(params);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // Shown immediately, after the width and background are applied, unlike the create
        // factories that return an unshown dialog.
        dialog.show();
    }

    /**
     * 显示部门分组信息
     */
    public static Dialog createDeptGroupDialog(final Activity context) {
        // Returned unshown, or null for a finishing activity; a tap outside cancels it, and the
        // window sits at the top, horizontally centered, over a transparent background.
        if (ActivityUtil.isActivityFinishing(context)) {
            return null;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);
        View tipsView = LayoutInflater.from(context).inflate(R.layout.dialog_dept_group, null);
        dialog.setContentView(tipsView);
        // The whole inflated view is the tap target, so a tap anywhere on the card dismisses it.
        tipsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        window.setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }

    /**
     * 显示同事角色提示
     */
    public static Dialog createColleagueRoleDialog(final Activity activity) {
        // Same pattern as createDeptGroupDialog, using the colleague_role_tigs layout.
        if (ActivityUtil.isActivityFinishing(activity)) {
            return null;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);
        View tipsView = LayoutInflater.from(activity).inflate(R.layout.colleague_role_tigs, null);
        dialog.setContentView(tipsView);
        tipsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        window.setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }

    public static void showFileSecretTipsDialog(final Activity context) {
        // Mirrors showContactTipsDialog with the file_secret_tips layout; the button and the back
        // key both clear NeedShowFileSecretTips.
        if (ActivityUtil.isActivityFinishing(context)) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        View tipsView = LayoutInflater.from(context).inflate(R.layout.file_secret_tips, null);
        View knowBtn = tipsView.findViewById(R.id.mydialog_btn_left);
        knowBtn.setOnClickListener(new View.OnClickListener() {  //知道了按钮
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppPrefs.setNeedShowFileSecretTips(false);
            }
        });
        dialog.setContentView(tipsView);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppPrefs.setNeedShowFileSecretTips(false);
            }
        });

        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams params = dialogWindow.getAttributes();  //获取对话框当前的参数值
        params.width = (int) (display.getWidth() * 0.775);    //宽度为屏幕宽度的0.775倍
        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
    }

    public static Dialog createDialog(Context context, String title, String content,
                                      String rightButton, final ConfirmDialog.DialogClickListener rightCallback) {
        // The context is typed Context here, so this resolves to the Context overload below; the
        // null left label and callback leave one button.
        return createDialog(context, title, content, null, null, rightButton, rightCallback, true, false);
    }

    public static Dialog createDialog(Context context, String title, String content,
                                      String leftButton, ConfirmDialog.DialogClickListener leftCallback,
                                      String rightButton, final ConfirmDialog.DialogClickListener rightCallback,
                                      boolean cancelable, boolean canceledOnTouchOutSide) {
        // Reached when the argument's static type is Context rather than Activity; it runs no
        // finishing check, so it always returns a new dialog.
        NormalDialog normal = new NormalDialog(context);
        normal.setCancelable(cancelable);
        normal.setCanceledOnTouchOutside(canceledOnTouchOutSide);
        normal.setupTwoButtons(title, content, leftButton, leftCallback, rightButton, rightCallback);
        return normal;
    }

    public static Dialog createDialog(Activity context, String title, String content,
                                      String leftButton, ConfirmDialog.DialogClickListener leftCallback,
                                      String rightButton, final ConfirmDialog.DialogClickListener rightCallback,
                                      boolean cancelable, boolean canceledOnTouchOutSide) {
        // Callers whose argument is typed Activity reach this overload instead of the Context one,
        // because Activity is the more specific parameter type.
        if (ActivityUtil.isActivityFinishing(context)) {
            return null;
        }
        NormalDialog normal = new NormalDialog(context);
        normal.setCancelable(cancelable);
        normal.setCanceledOnTouchOutside(canceledOnTouchOutSide);
        normal.setupTwoButtons(title, content, leftButton, leftCallback, rightButton, rightCallback);
        return normal;
    }

    public static Dialog createDialog(Activity context, String title, String content,
                                      String leftButton, ConfirmDialog.DialogClickListener leftCallback,
                                      String rightButton, final ConfirmDialog.DialogClickListener rightCallback,
                                      boolean cancelable, boolean canceledOnTouchOutSide, int styleValue) {
        if (ActivityUtil.isActivityFinishing(context)) {
            return null;
        }
        NormalDialog normal = new NormalDialog(context);
        normal.setCancelable(cancelable);
        normal.setCanceledOnTouchOutside(canceledOnTouchOutSide);
        // Style type is fixed at 3 and styleValue is passed through, both set before
        // setupTwoButtons runs.
        normal.setStyleType(3);
        normal.setStyleValue(styleValue);
        normal.setupTwoButtons(title, content, leftButton, leftCallback, rightButton, rightCallback);
        return normal;
    }

    public static Dialog createDialog(Activity context, String title, String content, int styleValue,
                                      String leftButton, ConfirmDialog.DialogClickListener leftCallback,
                                      String rightButton, ConfirmDialog.DialogClickListener rightCallback) {
        // Moves styleValue to fourth place and applies cancelable true and touch-outside false;
        // for example createDialog(act, t, c, 2, l, lcb, r, rcb) reaches the styled overload with
        // styleValue 2.
        return createDialog(context, title, content, leftButton, leftCallback, rightButton, rightCallback, true, false,
                styleValue);
    }

    public static Dialog createDialog(Activity context, String title, String content,
                                      String leftButton, final ConfirmDialog.DialogClickListener leftCallback,
                                      String middleButton, final ConfirmDialog.DialogClickListener middleCallback,
                                      String rightButton, final ConfirmDialog.DialogClickListener rightCallback) {
        // Three-button shortcut with cancelable true and touch-outside false.
        return createDialog(context, title, content, leftButton, leftCallback, middleButton, middleCallback,
                rightButton, rightCallback, true, false);
    }

    public static Dialog createDialog(Activity context, String title, String content,
                                      String leftButton, final ConfirmDialog.DialogClickListener leftCallback,
                                      String middleButton, final ConfirmDialog.DialogClickListener middleCallback,
                                      String rightButton, final ConfirmDialog.DialogClickListener rightCallback,
                                      boolean cancelable, boolean canceledOnTouchOutSide
    ) {
        // Three-button counterpart of the nine-argument Activity overload; setupThreeButtons
        // receives the buttons left to right.
        if (ActivityUtil.isActivityFinishing(context)) {
            return null;
        }
        NormalDialog normal = new NormalDialog(context);
        normal.setCancelable(cancelable);
        normal.setCanceledOnTouchOutside(canceledOnTouchOutSide);
        normal.setupThreeButtons(title, content, leftButton, leftCallback, middleButton, middleCallback, rightButton, rightCallback);
        return normal;
    }

    public static Dialog createDialog(Activity context, String title, String content,
                                      String leftButton, ConfirmDialog.DialogClickListener leftCallback,
                                      String rightButton, final ConfirmDialog.DialogClickListener rightCallback) {
        // Two-button shortcut into the nine-argument Activity overload with cancelable true and
        // touch-outside false.
        return createDialog(context, title, content, leftButton, leftCallback,
                rightButton, rightCallback, true, false);
    }

    public static Dialog createDialog(Activity context, String title, String content,
                                      String rightButton, ConfirmDialog.DialogClickListener rightCallback,
                                      boolean cancelable, boolean canceledOnTouchOutSide) {
        // A null left label and callback leave the right button alone.
        return createDialog(context, title, content, null, null, rightButton, rightCallback, cancelable,
                canceledOnTouchOutSide);
    }

    public static Dialog createDialog2(Activity context, String title, String content,
                                       String leftButton, ConfirmDialog.DialogClickListener leftCallback,
                                       String rightButton, final ConfirmDialog.DialogClickListener rightCallback,
                                       boolean cancelable, boolean canceledOnTouchOutSide) {
        if (ActivityUtil.isActivityFinishing(context)) {
            return null;
        }
        NormalDialog normal = new NormalDialog(context);
        normal.setCancelable(cancelable);
        normal.setCanceledOnTouchOutside(canceledOnTouchOutSide);
        // Differs from the nine-argument createDialog only in using setupAndAlignLeft.
        normal.setupAndAlignLeft(title, content, leftButton, leftCallback, rightButton, rightCallback);
        return normal;
    }

    public static Dialog createDialog2(Activity context, String title, String message, String leftButton, ConfirmDialog.DialogClickListener leftListener, String rightButton, ConfirmDialog.DialogClickListener rightListener) {
        // Cancelable by the back key but not by touch outside; the message view, when the dialog
        // exposes one, is centered after setupTwoButtons has filled it.
        if (ActivityUtil.isActivityFinishing(context)) {
            return null;
        }
        NormalDialog dialog = new NormalDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setupTwoButtons(title, message, leftButton, leftListener, rightButton, rightListener);
        if (dialog.getMessageView() != null) {
            dialog.getMessageView().setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    public static Dialog createDialog3(Activity context, String title, String message, String leftButton, ConfirmDialog.DialogClickListener leftListener, String rightButton, ConfirmDialog.DialogClickListener rightListener, boolean cancelable, boolean canceledOnTouchOutSide) {
        // Same as the nine-argument Activity createDialog under another name.
        return DialogFactory.createDialog(context, title, message, leftButton, leftListener, rightButton, rightListener, cancelable, canceledOnTouchOutSide);
    }

    public static Dialog createDialog4(Activity context, String title, String message, String leftButton, ConfirmDialog.DialogClickListener leftListener, String rightButton, ConfirmDialog.DialogClickListener rightListener, boolean cancelable, boolean canceledOnTouchOutSide) {
        // The int 0 in fourth place matches the IconDialog overload with type 0, not the
        // styleValue overload, whose int comes last.
        return DialogFactory.createDialog(context, title, message, 0, leftButton, leftListener, rightButton, rightListener, cancelable, canceledOnTouchOutSide);
    }

    public static Dialog createDialog(Activity act, String title, String message, ConfirmDialog.DialogClickListener callback) {
        // Seven arguments with a leading null match the one-button overload with cancel flags: the
        // null becomes the title, the title argument the body and the message argument the button
        // label; for example createDialog(act, "Saved", "OK", cb) gives no title, body Saved and
        // one button OK.
        return createDialog(act, null, title, message, callback, true, false);
    }

    public static Dialog createDialog(Activity act, String title, String message, ConfirmDialog.DialogClickListener callback, boolean isOuterCancelable, boolean isInnerCancelable) {
        // Same argument mapping as the overload above, with caller-given cancel flags.
        return createDialog(act, null, title, message, callback, isOuterCancelable, isInnerCancelable);
    }

    public static Dialog createDialog(Activity act, String title, String message, String okText, ConfirmDialog.DialogClickListener callback) {
        // Title and body as named, with one right button labelled okText.
        return createDialog(act, title, message, null, null, okText, callback, true, false);
    }

    public static Dialog createDialog(Activity activity, String title, String message, String hint, String text,
                                      ConfirmDialog.DialogClickListener leftCallback, String rightButton,
                                      ConfirmDialog.DialogClickListener rightCallback) {
        // Text-input dialog with cancelable true, touch-outside false and flag true.
        return createDialog(activity, title, message, hint, text, leftCallback, rightButton, rightCallback, true, false, true);
    }

    public static Dialog createDialog(Activity activity, String title, String message, String hint, String text,
                                      ConfirmDialog.DialogClickListener leftCallback, String rightButton,
                                      ConfirmDialog.DialogClickListener rightCallback, boolean flag) {
        // Like the overload above, but the caller chooses flag.
        return createDialog(activity, title, message, hint, text, leftCallback, rightButton, rightCallback, true, false, flag);
    }

    /**
     * Text-input dialog; hint and text are the field's hint and initial value, and flag is handed
     * on to EditDialog.setupEditDialog.
     */
    public static Dialog createDialog(Activity activity, String title, String message, String hint, String text,
                                      ConfirmDialog.DialogClickListener leftCallback, String rightButton,
                                      ConfirmDialog.DialogClickListener rightCallback, boolean cancelable,
                                      boolean canceledOnTouchOutSide, boolean flag) {
        // No left-button label is taken; only leftCallback is passed for that side.
        if (ActivityUtil.isActivityFinishing(activity)) {
            return null;
        }
        EditDialog editDialog = new EditDialog(activity);
        editDialog.setCancelable(cancelable);
        editDialog.setCanceledOnTouchOutside(canceledOnTouchOutSide);
        editDialog.setupEditDialog(title, message, hint, text, leftCallback, rightButton, rightCallback, flag);
        return editDialog;
    }

    public static EditDialog createDialog2(Activity activity, String title, String message, String hint, String text,
                                           ConfirmDialog.DialogClickListener leftCallback, String rightButton,
                                           ConfirmDialog.DialogClickListener rightCallback, boolean flag) {
        // Differs from the eleven-argument text-input version by fixed cancel flags (back key on,
        // touch outside off), by setupEditDialogWithFilter with an extra true, and by an
        // EditDialog return type so callers keep the subtype.
        if (ActivityUtil.isActivityFinishing(activity)) {
            return null;
        }
        EditDialog editDialog = new EditDialog(activity);
        editDialog.setCancelable(true);
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.setupEditDialogWithFilter(title, message, hint, text, leftCallback, rightButton, rightCallback, flag, true);
        return editDialog;
    }

    public static Dialog createDeptInfoDialog(Activity activity, String deptInfo) {
        // Reuses the department group layout as an info card, returned unshown and closed by a tap
        // on it or outside it.
        if (ActivityUtil.isActivityFinishing(activity)) {
            return null;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);
        View tipsView = LayoutInflater.from(activity).inflate(R.layout.dialog_dept_group, null);
        // With an empty deptInfo the placeholder and title keep the layout's own text; otherwise
        // the title comes from the ext_478 format string with deptInfo as its argument.
        if (!TextUtils.isEmpty(deptInfo)) {
            TextView dept = (TextView) tipsView.findViewById(R.id.center_placeHolder);
            dept.setText(deptInfo);
            TextView dialogTitle = (TextView) tipsView.findViewById(android.support.compat.R.id.title);
            dialogTitle.setText(String.format(activity.getString(R.string.ext_478), deptInfo));
        }
        // Rows one to three get fixed strings, and rows four and five are hidden.
        TextView row1 = (TextView) tipsView.findViewById(R.id.row_one_text);
        row1.setText(R.string.ext_479);
        TextView row2 = (TextView) tipsView.findViewById(R.id.row_two_text);
        row2.setText(R.string.ext_480);
        TextView row3 = (TextView) tipsView.findViewById(R.id.row_three_text);
        row3.setText(R.string.ext_481);
        View row4 = tipsView.findViewById(R.id.row_four);
        row4.setVisibility(View.GONE);
        View row5 = tipsView.findViewById(R.id.row_five);
        row5.setVisibility(View.GONE);


        dialog.setContentView(tipsView);
        tipsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        window.setBackgroundDrawableResource(R.color.transparent);

        return dialog;
    }

    public static Dialog createDialog(Activity context, int gravity, String message, String rightButtonTitle, ConfirmDialog.DialogClickListener rightButtonCallback, boolean isOuterCancelable, boolean isInnerCancelable) {
        // Null left label and callback leave a single right button.
        return createDialog(context, gravity, message, null, null, rightButtonTitle, rightButtonCallback, isOuterCancelable, isInnerCancelable);
    }

    public static Dialog createDialog(Activity context, int gravity, String message, String leftButtonTitle, ConfirmDialog.DialogClickListener leftButtonCallback, String rightButtonTitle, ConfirmDialog.DialogClickListener rightButtonCallback, boolean isOuterCancelable, boolean isInnerCancelable) {
        if (ActivityUtil.isActivityFinishing(context)) {
            return null;
        }
        NormalDialog dialog = new NormalDialog(context);
        dialog.setCancelable(isOuterCancelable);
        dialog.setCanceledOnTouchOutside(isInnerCancelable);
        // The title is always the empty string here, and gravity is handed to setupWithGravity.
        dialog.setupWithGravity("", gravity, message, leftButtonTitle, leftButtonCallback, rightButtonTitle, rightButtonCallback);
        return dialog;
    }

    public static Dialog createDialog(Activity activity, String title, String subTitle, int type, String leftButtonText, ConfirmDialog.DialogClickListener leftButtonCallback, String rightButtonText, ConfirmDialog.DialogClickListener rightButtonCallback, boolean isOuterCancelable, boolean isInnerCancelable) {
        // IconDialog variant; type goes to setup, and the two flags set back-key and touch-outside
        // cancel.
        if (ActivityUtil.isActivityFinishing(activity)) {
            return null;
        }
        IconDialog normalDialog = new IconDialog(activity);

        // 是否点击外部关闭
        normalDialog.setCancelable(isOuterCancelable);
        normalDialog.setCanceledOnTouchOutside(isInnerCancelable);
        normalDialog.setup(title, subTitle, type, leftButtonText, leftButtonCallback, rightButtonText, rightButtonCallback);
        return normalDialog;
    }

    public static Dialog createDialog(Activity activity, String title, String subTitle, List<PersonDetail> personDetails, String leftButtonText, String rightButtonText, ConfirmDialog.DialogClickListener leftButtonCallback, String btnLeftAppendText, ConfirmDialog.DialogClickListener rightButtonCallback) {
        // Defaults type 0, cancelable true and touch-outside false; in this argument order
        // rightButtonText comes before leftButtonCallback.
        return createDialog(activity, title, subTitle, 0, personDetails, leftButtonText, rightButtonText, leftButtonCallback, btnLeftAppendText, rightButtonCallback, true, false);
    }

    public static Dialog createDialog(Activity activity, String title, String subTitle, int type, List<PersonDetail> personDetails, String leftButtonText, String rightButtonText, ConfirmDialog.DialogClickListener leftButtonCallback, String btnLeftAppendText, ConfirmDialog.DialogClickListener rightButtonCallback, boolean isOuterCancelable, boolean isInnerCancelable) {
        if (ActivityUtil.isActivityFinishing(activity)) {
            return null;
        }
        // PersonSelectDialog receives the person list and the extra left-button text
        // btnLeftAppendText through setup.
        PersonSelectDialog personDialog = new PersonSelectDialog(activity);

        // 是否点击外部关闭
        personDialog.setCancelable(isOuterCancelable);
        personDialog.setCanceledOnTouchOutside(isInnerCancelable);
        personDialog.setup(title, subTitle, type, personDetails, leftButtonText, rightButtonText, leftButtonCallback, btnLeftAppendText, rightButtonCallback);

        return personDialog;
    }


    public static Dialog createQrCodeDialog(final Activity activity, String url,
                                            String tip, Bitmap bitmap) {
        // Returned unshown; a tap outside or on the root view closes it, while taps on the main QR
        // area do not.
        if (ActivityUtil.isActivityFinishing(activity)) {
            return null;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        View qrCodeView = LayoutInflater.from(activity).inflate(R.layout.dialog_qrcode, null);

        ImageView qrCode = (ImageView) qrCodeView.findViewById(R.id.im_qrcode_preview); //二维码图片
        ImageView portrait = (ImageView) qrCodeView.findViewById(R.id.myqr_portrait_iv);
        LinearLayout qrCodeQRmain = (LinearLayout) qrCodeView.findViewById(R.id.ll_qrcode_main);
        // Without a bitmap the image view shows the placeholder as its background instead.
        if (bitmap != null) {
            qrCode.setImageBitmap(bitmap);
        } else {
            qrCode.setBackgroundResource(R.drawable.common_img_place_pic);
        }

        // The portrait loads from url, with common_img_people passed as the default drawable.
        ImageLoaderUtils.displayImageAnimated(activity, url, portrait, R.drawable.common_img_people);
        // 点击二维码区域不关闭对话框
        qrCodeQRmain.setOnClickListener(new View.OnClickListener() {
            // The empty listener still makes the main area clickable, so it consumes taps that
            // would otherwise fall through to the root view's dismiss listener.
            @Override
            public void onClick(View v) {
            }
        });
        qrCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(qrCodeView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.qrcode_dialog_zoom);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // This window background is popup_bg_v9, not the transparent one used by the tip dialogs.
        dialogWindow.setBackgroundDrawableResource(R.color.popup_bg_v9);
        return dialog;
    }


    public static Dialog createDialog2(Activity activity, String title, String message, String leftButton, ConfirmDialog.DialogClickListener leftListener) {
        // One-button SimpleDialog with cancelable true and touch-outside false.
        return createDialog2(activity, title, message, leftButton, leftListener, true, false);
    }

    /**
     * 一个带一个按钮的对话框
     */
    public static Dialog createDialog2(Activity activity, String title, String message, String leftButton, ConfirmDialog.DialogClickListener leftListener, boolean cancelable, boolean canceledOnTouchOutSide) {
        // The single button uses the leftButton label and listener.
        if (ActivityUtil.isActivityFinishing(activity)) {
            return null;
        }
        final SimpleDialog dialog = new SimpleDialog(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutSide);
        dialog.setupSimpleDialog(title, message, leftButton, leftListener);
        return dialog;
    }

    public static RedPacketDialog createRedPacketDialog(Activity activity, String type, PersonDetail openUser, RedPacket redPacket, RecMessageItem item, List<ExclusiveRedPacketPerson> recPersons, String remark, int viewType, String time) {
        if (ActivityUtil.isActivityFinishing(activity)) {
            return null;
        }

        // remark goes into the constructor, with viewType and time, and again into setup; the back
        // key and a touch outside both close this dialog.
        RedPacketDialog rpDialog = new RedPacketDialog(activity, remark, viewType, time);

        // 点击外部可关闭
        rpDialog.setCancelable(true);
        rpDialog.setCanceledOnTouchOutside(true);
        rpDialog.setup(type, openUser, redPacket, item, recPersons, remark);

        return rpDialog;
    }


    public static AlertDialog.Builder createThemedAlertBuilder(Activity activity) {
        // Alias for createAlertDialogBuilder with an Activity.
        return createAlertDialogBuilder(activity);
    }

    public static LoadingDialog createLoadingDialog(Context context, String message) {
        // Always a loading dialog that the user cannot cancel.
        return createMessageDialog(context, message);
    }

    public static EditDialog createEditDialog(Activity activity, String title, String message, String hint, String text,
                                              ConfirmDialog.DialogClickListener leftCallback, String rightButton,
                                              ConfirmDialog.DialogClickListener rightCallback, boolean flag) {
        // Resolves to the EditDialog-returning createDialog2, so the result can be used as an
        // EditDialog.
        return createDialog2(activity, title, message, hint, text, leftCallback, rightButton, rightCallback, flag);
    }

    /**
     * Builds and shows a two-button dialog; nothing for a finishing activity.
     */
    public static Dialog showDialog(Activity activity, String title, String message,
                                    String leftButton, ConfirmDialog.DialogClickListener leftCallback,
                                    String rightButton, ConfirmDialog.DialogClickListener rightCallback) {
        // A finishing activity yields null, and show is then skipped.
        Dialog dialog = createDialog(activity, title, message, leftButton, leftCallback, rightButton, rightCallback, true, false);
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    public static Dialog showConfirm(Activity activity, String title, String message,
                                     String leftButton, ConfirmDialog.DialogClickListener leftCallback,
                                     String rightButton, ConfirmDialog.DialogClickListener rightCallback) {
        // Alias of showDialog.
        return showDialog(activity, title, message, leftButton, leftCallback, rightButton, rightCallback);
    }

    /**
     * Builds and shows a one-button dialog; nothing for a finishing activity.
     */
    public static Dialog showAlert(Activity activity, String title, String message, String okText,
                                   ConfirmDialog.DialogClickListener callback) {
        // Null left label and callback give a single right button labelled okText.
        Dialog dialog = createDialog(activity, title, message, null, null, okText, callback, true, false);
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }
}
