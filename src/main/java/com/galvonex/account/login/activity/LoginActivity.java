/*
 * Hosts the login screens as fragments inside one container and switches between them by tag,
 * hiding the previous fragment and showing or adding the next. The fragment to open first comes
 * from the "extra_show_fagment" intent extra, falling back to PhoneLoginFragment. A broadcast
 * receiver registered in onCreate and removed in onDestroy closes the screen once login or binding
 * succeeds. When enabled, a hidden tap area or a view supplied through addChangeEnvironment opens
 * a sheet that switches the server environment. The back key returns to XTLoginFragment if that
 * fragment was created and is not already showing.
 */
package com.galvonex.account.login.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.StatusBarHelper;
import com.melvenix.android.util.ClickUtils;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ToastUtils;
import com.galvonex.account.login.fragment.CirrusCloudLoginFragment;
import com.galvonex.account.login.fragment.EmailLoginFragment;
import com.galvonex.account.login.fragment.LoginBaseFragment;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.account.login.fragment.XTLoginFragment;
import com.galvonex.common.AppContextProvider;
import com.galvonex.hpplay.LelinkMirrorManager;
import com.galvonex.meeting.common.manager.MeetingCenter;

import java.util.ArrayList;

/**
 * 登录相关界面
 */
public class LoginActivity extends KDBaseFragmentActivity{

    /**
     * Set to this in onCreate, so the listeners and the dialog can reach the activity.
     */
    private Activity mActivity;
    /**
     * Tag of the fragment now showing; switchFragment and onBackPressed compare against it.
     */
    private String currentFragmentTag;
    private LoginBaseFragment currentFragment;
    private ActionSheetDialog envDialog = null;
    /*是否展示切换环境*/
    private boolean loginMenuEnabled = false;
    /**
     * Becomes true once an XTLoginFragment is built here and false again in onDestroy;
     * onBackPressed uses it to decide whether back returns to that fragment.
     */
    private boolean xtLoginCreated = false;

    /**
     * Closes the activity for any of the three success actions unless it is already finishing.
     * Only the login and bind actions are added to the filter in onCreate.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.dornemex.xt.login_succeed")
                    || action.equals("com.dornemex.xt.bind_succeed")
                    || action.equals("light_app_share")) {//登录成功广播
                if (!mActivity.isFinishing()) {
                    finish();
                }
            }else if (action.equals("SMS_SENT_OUT")) {//验证码短信已发送广播
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The dialog is built on first use and kept for later calls, but its items are rebuilt on
     * every call so the "chosen" marker follows AppPrefs.getServerType().
     */
    private void showEnvironmentDialog() {
        if (envDialog == null) {
            envDialog = new ActionSheetDialog(mActivity);
            envDialog.setCanceledOnTouchOutside(false);
        }
        int serverType = AppPrefs.getServerType();

        // Each label gets the "chosen" suffix only when its code matches the stored type. For
        // example, a stored type of 2 marks only the third label.
        final ArrayList<String> options = new ArrayList<>();
        final String normalEnv = ContextUtils.getString2(R.string.normal_environment) +
                (serverType == 0 ? ContextUtils.getString2(R.string.have_chosen) : "");
        final String devEnv = ContextUtils.getString2(R.string.dev_env) +
                (serverType == 1 ? ContextUtils.getString2(R.string.have_chosen) : "");
        final String kdtestEnv = ContextUtils.getString2(R.string.kdtest_env) +
                (serverType == 2 ? ContextUtils.getString2(R.string.have_chosen) : "");
        final String devTestEnv = ContextUtils.getString2(R.string.dev_test_environment) +
                (serverType == 4 ? ContextUtils.getString2(R.string.have_chosen) : "");
        final String newAppEnv = "新应用环境" +
                (serverType == 8 ? ContextUtils.getString2(R.string.have_chosen) : "");
        options.add(normalEnv);
        options.add(devEnv);
        options.add(kdtestEnv);
        options.add(devTestEnv);
        options.add(newAppEnv);

        envDialog.setItems(options, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onSelect(final int which) {
                // The tapped label is matched against each label by string equality, and each
                // match passes its own code (1, 2, 4 or 8) to switchEnvironment. The first label,
                // or anything unmatched, passes 0.
                String selectResult = options.get(which);
                String message;
                if (devEnv.equals(selectResult)) {
                    ConfigHelper.switchEnvironment(mActivity, 1);
                    message = ContextUtils.getString2(R.string.change_to_dev_env);
                } else if (kdtestEnv.equals(selectResult)) {
                    ConfigHelper.switchEnvironment(mActivity, 2);
                    message = ContextUtils.getString2(R.string.change_to_dotest_env);
                } else if (devTestEnv.equals(selectResult)) {
                    ConfigHelper.switchEnvironment(mActivity, 4);
                    message = ContextUtils.getString2(R.string.change_to_devtest_env);
                } else if (newAppEnv.equals(selectResult)){
                    ConfigHelper.switchEnvironment(mActivity, 8);
                    message = "已切换到新应用环境";
                } else {
                    ConfigHelper.switchEnvironment(mActivity, 0);
                    message = ContextUtils.getString2(R.string.checkout_normal_env);
                }
                ToastUtils.show(mActivity, message);
                // This runs after switchEnvironment, so setHost receives the value of
                // ConfigHelper.host read after the switch.
                AppContextProvider.setHost(ConfigHelper.host);
            }
        });
        envDialog.show();
    }

    /**
     * Called from onStart, so setLoginMenuEnabled(true) has to happen before then for the tap area
     * to appear. The view is a 70 by 70 pixel text view with no background, placed 10 pixels below
     * the status bar.
     */
    private void addLoginMenu() {
        if (!loginMenuEnabled) {
            return;
        }
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
        TextView textView = new TextView(mActivity);
        textView.setId(R.id.login_menu_textview);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(70, 70);
        params.topMargin = statusBarHeight + 10;
        params.rightMargin = 10;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        textView.setBackgroundResource(0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when ClickUtils.isValidClick accepts the click with these
                // arguments.
                if(!ClickUtils.isValidClick(v, 5, 1000)){
                    return;
                }
                showEnvironmentDialog();
            }
        });
        addContentView(textView, params);
    }

    private void switchFragment(String fragmentTag, boolean animLeft, boolean fastLogin) {
        if (fragmentTag == null) return;
        // This local lookup uses the previous tag and hides the currentFragment field. When the
        // old and new tags find the same fragment, the method returns without a transaction.
        KDBaseFragment currentFragment = (KDBaseFragment) getSupportFragmentManager().findFragmentByTag(this.currentFragmentTag);
        KDBaseFragment newFragment = (KDBaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (currentFragment != null && currentFragment == newFragment) return;
        // A new instance is built only when no fragment with this tag is attached. An unrecognised
        // tag leaves newFragment null, so the transaction below only hides the old fragment.
        if(newFragment == null) {
            if (fragmentTag.equals(XTLoginFragment.class.getSimpleName())) {
                newFragment = new XTLoginFragment();
                xtLoginCreated = true;
            } else if (fragmentTag.equals(PhoneLoginFragment.class.getSimpleName())) {
                newFragment = new PhoneLoginFragment();
            } else if (fragmentTag.equals(EmailLoginFragment.class.getSimpleName())) {
                newFragment = new EmailLoginFragment();
            }else if(fragmentTag.equals(CirrusCloudLoginFragment.class.getSimpleName())){
                newFragment = new CirrusCloudLoginFragment();
            }
        }
        // The field and the tag are updated before the commit, so the new fragment receives later
        // window-focus callbacks and onBackPressed sees the new tag.
        this.currentFragment = (LoginBaseFragment) newFragment;
        currentFragmentTag = fragmentTag;
        commitFragmentTransaction(R.id.fragment_container, currentFragment, newFragment, fragmentTag, animLeft, fastLogin);
    }

    public void showFragmentAnimated(String tag, boolean animLeft) {
        switchFragment(tag, animLeft, false);
    }

    /**
     * 初始化的时候无动画
     */
    public void commitFragmentTransaction(int containerViewId, Fragment current, Fragment target, String tag, boolean animLeft, boolean fastLogin) {
        // Returns when both arguments are the same object, including when both are null.
        if (current == target) return;
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if(!fastLogin){
            int inAnim;
            int outAnim;
            // With animLeft the new fragment slides in from the left and the old one leaves to the
            // right, as when going back. Otherwise both move right to left.
            if (animLeft) {
                inAnim = R.anim.in_from_left;
                outAnim = R.anim.out_to_right;
            } else {
                inAnim = R.anim.in_from_right;
                outAnim = R.anim.out_to_left;
            }
            trans.setCustomAnimations(inAnim, outAnim);
        }
        // Hiding rather than removing keeps the old fragment attached, so switching back to it
        // shows the same instance with its state.
        if (current != null && current.isAdded()) trans.hide(current);
        if (target != null) {
            if (target.isAdded()) {
                trans.show(target);
            } else {
                // The tag is stored with the fragment, so findFragmentByTag in switchFragment
                // finds it on later switches.
                trans.add(containerViewId, target, tag);
            }
        }
        // Commits even after the activity state has been saved; the change may then be lost if the
        // activity is recreated.
        trans.commitAllowingStateLoss();
    }

    /**
     * Lets a fragment attach the environment dialog to its own view, with the same click check as
     * the built-in tap area. A null view is ignored.
     */
    public void addChangeEnvironment(View view) {
        if (view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickUtils.isValidClick(v, 5, 1000)){
                    return;
                }
                showEnvironmentDialog();
            }
        });
    }

    /**
     * 设置是否展示切换环境入口
     */
    public void setLoginMenuEnabled(boolean enable) {
        loginMenuEnabled = enable;
    }

    public void showFragment(String tag) {
        switchFragment(tag, false, false);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Back-stack entries are popped first; tag switches do not add entries, so they are
        // handled by the branch below.
        if (fm.getBackStackEntryCount() > 0) fm.popBackStack();
        else {
            if(xtLoginCreated && !XTLoginFragment.class.getSimpleName().equals(currentFragmentTag)){
                showFragmentAnimated(XTLoginFragment.class.getSimpleName(), true);
            }else{
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.atto_act_image_choose);
        // The tag is stored before switchFragment is called, so both of its lookups use the same
        // tag.
        currentFragmentTag = getIntent().getStringExtra("extra_show_fagment");
        if(TextUtils.isEmpty(currentFragmentTag)){
            currentFragmentTag = PhoneLoginFragment.class.getSimpleName();
        }
        // fastLogin is true here, so the first fragment appears without a slide animation.
        switchFragment(currentFragmentTag, false, true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dornemex.xt.login_succeed");
        filter.addAction("com.dornemex.xt.bind_succeed");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, filter);
        }
        // Opening the login screen also shuts down MeetingCenter and stops screen mirroring.
        MeetingCenter.getInstance().destroy();
        LelinkMirrorManager.getInstance().stopMirror();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate; the flag reset keeps back
        // navigation from referring to a fragment of a closed screen.
        xtLoginCreated = false;
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        addLoginMenu();
    }

    /**
     * Forwards focus changes to the fragment stored by the last switch, if there is one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (currentFragment != null) {
            currentFragment.onWindowFocusChanged(hasFocus);
        }
    }
}
