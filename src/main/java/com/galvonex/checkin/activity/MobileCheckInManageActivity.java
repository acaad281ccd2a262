/*
 * Shows the attendance settings page and lets the user open each management feature from it. On
 * creation it picks which management rows to show from cached role flags and the admin flag. It
 * then sends two or three requests: the personal smart check-in setting, the network-set flag,
 * and, for non-admins, the role flags. Their callbacks update fields, switches and the cache. Row
 * clicks go through one onClick switch to other activities, web pages or a light app, and the two
 * switches report through onCheckedChanged. The field intelligentSignOn mirrors the smart switch
 * so that setChecked calls made from code do not send a request again.
 */
package com.galvonex.checkin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.ui.utils.DialogUtil;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.checkin.dialog.SignInGuideFour;
import com.galvonex.checkin.domain.PersonalSetInfo;
import com.galvonex.checkin.event.NotifyEvent;
import com.galvonex.checkin.homepage.signin.SignInHelper;
import com.galvonex.checkin.request.CheckinBindDeviceIdRequest;
import com.galvonex.checkin.request.DAttendNetworkSetRequest;
import com.galvonex.checkin.request.DAttendRoleRequest;
import com.galvonex.checkin.request.IntelligentSignGetPersonalSetRequest;
import com.galvonex.checkin.request.IntelligentSignPersonSetRequest;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.DeviceIdProvider;
import com.galvonex.utils.ShortcutUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 考勤管理
 */
public class MobileCheckInManageActivity extends SwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Guide popup built by showGuideTip and null until then; back, resume and its dismiss button
     * close it, and while it shows, back only dismisses it.
     */
    private PopupWindow tipPopup;
    /**
     * Value of the "fromWhere" extra; when it equals "fromLightApp" (case ignored), closing the
     * page also opens MobileCheckInActivity.
     */
    private String fromWhere;
    private SwitchCompat newCheckinSwitch;
    private SwitchCompat intelligentSignSwitch;
    /**
     * Last known state of the smart check-in setting; onCheckedChanged compares the switch against
     * it, so code must update it before calling setChecked or that call would send a request.
     */
    private boolean intelligentSignOn;

    /**
     * 介绍
     */
    private final String introUrlPath = "/attendance-mobile/static/intro/index.html";
    /**
     * 更多设置
     **/
    private final String moreSetUrlPath = "/attendance-mobile/static/more-set/index.html";
    /**
     * 签到状态管理
     **/
    private final String settingUrlPath = "/attendance-mobile/setting";

    /**
     * 智能考勤+
     **/
    private final String intelligentGuidanceUrlPath = "/attendancelight/guidance/Intelligent-attendance.html";


    /**
     * 更新日志
     */
    private final String updateLogUrlPath = "/attendance-mobile/static/log/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_checkin_manage);
        // Unregistered in onDestroy, so onClearFlagEvent can receive NotifyEvent only while the
        // activity exists.
        EventBus.getDefault().register(this);
        initTitleBar(this);
        Intent intent = getIntent();
        if (intent != null) {
            fromWhere = intent.getStringExtra("fromWhere");
            // routeToPoint opens the group manager on top of this page at once, with the same
            // false flag the group row uses.
            boolean routeToPoint = intent.getBooleanExtra("routeToPoint", false);
            if (routeToPoint) {
                CheckinGroupManageActivity.launch(this, false);
            }
            // Set by launchWithGuide; shows the SignInGuideFour dialog over this page.
            boolean showGuide = intent.getBooleanExtra("show_guide", false);
            if (showGuide) {
                SignInGuideFour signInGuideFour = new SignInGuideFour();
                FragmentManager fragmentManager = getSupportFragmentManager();
                signInGuideFour.show(fragmentManager, "signInGuideFour");
            }
        }
        // initViews must run before the requests, because their callbacks use
        // intelligentSignSwitch, which initViews assigns.
        initViews();
        loadIntelligentSignSetting();
        // Admins already see every row, so only other users fetch role flags, whose result may
        // redraw the rows.
        if (!Me.get().isAdmin()) {
            loadAttendRole();
        }
        loadNetworkSet();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Goes through closePage, so a back press while the tip popup shows only dismisses the
        // popup.
        closePage();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The popup is shown here rather than in onCreate because showAtLocation needs the window
        // to be attached; the extra is reset to false so a later attach does not show it again.
        boolean showTips = getIntent().getBooleanExtra("showTips", false);
        if (showTips) {
            getIntent().putExtra("showTips", false);
            showGuideTip();
        }

    }

    @Override
    public void onClick(View v) {
        String title;
        // Each case maps a clicked view id to its action; paired ids such as sign_remind_layout
        // and sign_remind_layout_1 act the same.
        switch (v.getId()) {
            case R.id.btn_left:
                closePage();
                break;
            case R.id.sign_group_set_tip:
                CheckinGroupManageActivity.launch(this, true);
                break;
            case R.id.sign_group_set_dismiss:
                if (tipPopup != null && tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
                break;
            case R.id.sign_group_layout://设置考勤组
                // networkSetRequestOk starts true and turns false only when loadNetworkSet fails,
                // so before any answer the row opens the group manager; with network set on, it
                // opens a fixed light app id instead.
                if (networkSetRequestOk) {
                    if (!networkSetOn) {
                        CheckinGroupManageActivity.launch(this, false);
                    } else {
                        String appId = "10711";
                        LightAppNavigator.openAppOrUrlDefault(this, appId, null);
                    }
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.sign_set_attendance_networkset_failed));
                }
                break;
            case R.id.sign_state_layout://签到状态管理
                title = getResources().getString(R.string.sign_state_manage);
                // Path constants become full URLs through UrlUtils.buildUrl and open in a web page
                // titled from resources.
                ActivityUtil.openWebPage(this, UrlUtils.buildUrl(settingUrlPath), title);
                break;
            case R.id.sign_machine_layout:
                // Opens a fixed light app id through LightAppNavigator.
                String appId = "10612";
                LightAppNavigator.openAppOrUrlDefault(this, appId, null);
                break;
            case R.id.sign_more_fuctions_layout://更多设置
                title = getResources().getString(R.string.sign_date_manage);
                ActivityUtil.openWebPage(this, UrlUtils.buildUrl(moreSetUrlPath), title);
                break;
            case R.id.sign_sign_adv_set_layout://高级设置入口
                CheckinGroupSetupActivity.open(this);
                break;
            case R.id.sign_remind_layout:
            case R.id.sign_remind_layout_1:
                AppNavigator.startActivityNewTask(MobileCheckInManageActivity.this, MobileSignReminderActivity.class);
                break;
            case R.id.shortcut_layout:
            case R.id.shortcut_layout_1:
                createShortcut();
                break;
            case R.id.deviceid_layout:
            case R.id.deviceid_layout_1:
                // The current device id is shown in a confirmation dialog; binding happens only if
                // the user confirms.
                String deviceId = DeviceIdProvider.getInstance().getDeviceId();
                showBindDialog(deviceId);
                break;
            case R.id.rl_checkin_sdk_change:
            case R.id.rl_checkin_sdk_change_1:
                AppNavigator.startActivityNewTask(MobileCheckInManageActivity.this, DAttendSwitchMapActivity.class);
                break;
            case R.id.iv_intelligent_sign_question:
                title = getResources().getString(R.string.mobile_check_in_intelligent_sign);
                ActivityUtil.openWebPage(this, UrlUtils.buildUrl(intelligentGuidanceUrlPath), title);
                break;
            case R.id.rl_sign_show_feature:
                title = getResources().getString(R.string.mobile_check_in_show_feature);
                ActivityUtil.openWebPage(this, UrlUtils.buildUrl(introUrlPath), title);
                break;
            case R.id.rl_sign_update_log:
                // Marks the update log as seen, so the next initViews hides the "new" badge; the
                // badge is also hidden at once below.
                if (!AppPrefs.isCheckInUpdateLogOpen()) {
                    AppPrefs.setCheckInUpdateLogOpen(true);
                }
                ActivityUtil.openWebPage(this, UrlUtils.buildUrl(updateLogUrlPath),
                        getResources().getString(R.string.checkin_update_log));
                findViewById(R.id.rtv_update_log_new).setVisibility(View.GONE);
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 with result code 11 closes the page, with no animation; other
        // results are ignored.
        if (10 == requestCode && 11 == resultCode) {
            finishWithAnimation(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A tip popup still showing when the page resumes, for example after returning from the
        // group manager opened by the tip, is dismissed.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    /**
     * Shared by back, the title-bar left button and NotifyEvent 100; a visible tip popup takes the
     * first close, and only a second one finishes the page.
     */
    private void closePage() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        } else {
            finishWithAnimation(R.anim.hold, R.anim.activity_out_to_right);
            // When the page was entered from a light app, closing it starts MobileCheckInActivity
            // after the finish.
            if ("fromLightApp".equalsIgnoreCase(fromWhere)) {
                startActivity(new Intent(this, MobileCheckInActivity.class));
            }
        }
    }

    /**
     * Written only by loadNetworkSet's callbacks and read by the group row click: networkSetOn
     * picks the light app over the group manager, and networkSetRequestOk false makes the row show
     * a failure toast instead.
     */
    public boolean networkSetOn = false;
    public boolean networkSetRequestOk = true;

    private void initViews() {
        // Role flags come from TeamCache, as last stored by loadAttendRole, so this first draw may
        // use an older answer until that request returns.
        boolean isHasAttendRole = TeamCache.readBoolean("ATTEND_ADMIN_ROLE");
        boolean isCanSetAttMachine = TeamCache.readBoolean("CAN_SET_ATTMACHINE");
        boolean isCanSetAttPoint = TeamCache.readBoolean("CAN_SET_ATTPOINT");
        // 是否公司管理员或有考勤管理员角色
        boolean isAdmin = Me.get().isAdmin() || isHasAttendRole;
        // Admins see every management row; setLayoutVisible also attaches the click listener, so
        // rows hidden elsewhere never get one here.
        if (isAdmin) {
            findViewById(R.id.sign_admin_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.sign_normal_layout).setVisibility(View.GONE);
            // 考勤机管理项
            setLayoutVisible(true, R.id.sign_machine_layout);
            // 考勤组管理项
            setLayoutVisible(true, R.id.sign_group_layout);
            // 更多设置项
            setLayoutVisible(true, R.id.sign_more_fuctions_layout);
            // 签到状态管理项
            setLayoutVisible(true, R.id.sign_state_layout);
            // 签到高级设置项
            setLayoutVisible(true, R.id.sign_sign_adv_set_layout);
        } else {
        	/* 如果有考勤机管理权限,就显示权限局部管理的界面，排除更多设置和签到状态管理项等。
        	 */
            findViewById(R.id.sign_admin_layout).setVisibility(View.GONE);
            // Non-admins start on the normal layout with admin-only rows hidden; the branch below
            // switches back to the admin layout when they hold machine or group rights.
            findViewById(R.id.sign_normal_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.sign_more_fuctions_layout).setVisibility(View.GONE);
            findViewById(R.id.sign_state_layout).setVisibility(View.GONE);
            findViewById(R.id.sign_sign_adv_set_layout).setVisibility(View.GONE);
            // 有考勤机或考勤组管理权限时只显示对应的管理项
            if (isCanSetAttMachine || isCanSetAttPoint) {
                findViewById(R.id.sign_admin_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.sign_normal_layout).setVisibility(View.GONE);
                // Only rows the user may manage stay visible; for example, machine true and point
                // false shows the machine row with its listener and hides the group row.
                setLayoutVisible(isCanSetAttMachine, R.id.sign_machine_layout);
                setLayoutVisible(isCanSetAttPoint, R.id.sign_group_layout);
            }
        }
        newCheckinSwitch = (SwitchCompat) findViewById(R.id.switch_newcheckin_sign);
        // When the force flag is set, the new/old SDK row is hidden; otherwise the switch state
        // comes from the dark switch in TeamCache combined with the user's stored choice.
        boolean isForceUseNewCheckIn = AppPrefs.isForceUseNewCheckIn();
        if (!isForceUseNewCheckIn) {
            //0:未配置  1:配置新考勤SDK 2:不配置新考勤SDK
            int canUseNewCheckinSdk = UserSettings.getUseNewCheckin();

            // Dark switch 0 follows the stored choice (1 checked, 0 or 2 unchecked); 1 checks
            // unless the choice is 2; 2 checks only for a stored 1; 3 hides the row. Any other
            // value leaves the switch as it is; for example, dark switch 1 with choice 0 gives a
            // checked switch.
            if (TeamCache.getAttendanceDarkSwitch() == 0) {
                if (canUseNewCheckinSdk == 1) {
                    newCheckinSwitch.setChecked(true);
                } else {
                    newCheckinSwitch.setChecked(false);
                }
            } else if (TeamCache.getAttendanceDarkSwitch() == 3) {//强制旧
                findViewById(R.id.rl_newcheckin_sign).setVisibility(View.GONE);
            } else if (TeamCache.getAttendanceDarkSwitch() == 1) {//强制新
                if (canUseNewCheckinSdk == 0 || canUseNewCheckinSdk == 1) {
                    newCheckinSwitch.setChecked(true);
                } else if (canUseNewCheckinSdk == 2) {
                    newCheckinSwitch.setChecked(false);
                }
            } else if (TeamCache.getAttendanceDarkSwitch() == 2) {//推荐新
                if (canUseNewCheckinSdk == 0) {
                    newCheckinSwitch.setChecked(false);
                } else if (canUseNewCheckinSdk == 1) {
                    newCheckinSwitch.setChecked(true);
                } else if (canUseNewCheckinSdk == 2) {
                    newCheckinSwitch.setChecked(false);
                }
            } else if (TeamCache.getAttendanceDarkSwitch() == 3) {//强制旧
                if (canUseNewCheckinSdk == 0) {
                    newCheckinSwitch.setChecked(false);
                } else if (canUseNewCheckinSdk == 1) {
                    newCheckinSwitch.setChecked(true);
                } else if (canUseNewCheckinSdk == 2) {
                    newCheckinSwitch.setChecked(false);
                }
            }
        } else {
            findViewById(R.id.rl_newcheckin_sign).setVisibility(View.GONE);
        }
        // These rows exist in both layouts, so their listeners are set regardless of role.
        findViewById(R.id.sign_remind_layout).setOnClickListener(this);
        findViewById(R.id.shortcut_layout).setOnClickListener(this);
        findViewById(R.id.deviceid_layout).setOnClickListener(this);
        findViewById(R.id.sign_remind_layout_1).setOnClickListener(this);
        findViewById(R.id.shortcut_layout_1).setOnClickListener(this);
        findViewById(R.id.deviceid_layout_1).setOnClickListener(this);
        findViewById(R.id.rl_checkin_sdk_change).setOnClickListener(this);
        findViewById(R.id.rl_checkin_sdk_change_1).setOnClickListener(this);
        findViewById(R.id.rl_intelligent_sign).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_intelligent_sign_question).setOnClickListener(this);
        intelligentSignSwitch = (SwitchCompat) findViewById(R.id.switch_intelligent_sign);
        // The cached value is shown first, and intelligentSignOn is set before setChecked;
        // loadIntelligentSignSetting later replaces both with the server status.
        intelligentSignOn = UserSettings.isIntelligentCheckIn();
        intelligentSignSwitch.setChecked(intelligentSignOn);
        findViewById(R.id.rl_sign_show_feature).setOnClickListener(this);
        findViewById(R.id.rl_sign_update_log).setOnClickListener(this);
        // The badge shows until the update log row has been opened once.
        findViewById(R.id.rtv_update_log_new).setVisibility(AppPrefs.isCheckInUpdateLogOpen() ? View.GONE : View.VISIBLE);
        // Switch listeners are attached last, so on the first run the setChecked calls above
        // neither store a choice nor send a request.
        newCheckinSwitch.setOnCheckedChangeListener(this);
        intelligentSignSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Starts this page; showTips true makes onAttachedToWindow show the group-set tip popup once.
     */
    public static void launchWithTips(Context context, boolean showTips) {
        Intent intent = new Intent();
        intent.putExtra("showTips", showTips);
        intent.setClass(context, MobileCheckInManageActivity.class);
        context.startActivity(intent);

    }

    /**
     * Like launchWithTips, but also passes show_guide, so onCreate shows the SignInGuideFour
     * dialog.
     */
    public static void launchWithGuide(Context context, boolean showTips, boolean showGuide) {
        Intent intent = new Intent();
        intent.putExtra("show_guide", showGuide);
        intent.putExtra("showTips", showTips);
        intent.setClass(context, MobileCheckInManageActivity.class);
        context.startActivity(intent);

    }

    /**
     * When the flag is true, shows the row and gives it this click listener, otherwise hides it;
     * it is used for every management row, not only the machine row.
     */
    private void setLayoutVisible(boolean isCanSetAttMachine, int id) {
        if (isCanSetAttMachine) {
            findViewById(id).setVisibility(View.VISIBLE);
            findViewById(id).setOnClickListener(this);
        } else {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a full-screen popup from dialog_sign_group_manage_tip with a bouncing pointer; its
     * tip view opens group management and its dismiss view closes it, both through onClick. Any
     * failure, including the reflective setLayoutInScreenEnabled call, is only printed, and the
     * popup is then not shown.
     */
    private void showGuideTip() {
        try {
            LayoutInflater inflate = LayoutInflater.from(this);
            View contentView = inflate.inflate(R.layout.dialog_sign_group_manage_tip, null);
            View tip = contentView.findViewById(R.id.sign_group_set_tip);
            View dismiss = contentView.findViewById(R.id.sign_group_set_dismiss);
            tip.setOnClickListener(this);
            dismiss.setOnClickListener(this);
            View view_im = contentView.findViewById(R.id.im_pointer);
            TranslateAnimation animation = createPointerAnimation();
            view_im.startAnimation(animation);
            tipPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Not focusable, so key events such as back still reach the activity, where closePage
            // dismisses the popup.
            tipPopup.setFocusable(false);
            tipPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
            Class<?> popupWindowClass = Class.forName("android.widget.PopupWindow");
            Method setLayoutInScreenEnabledMethod = popupWindowClass.getMethod("setLayoutInScreenEnabled", new Class[]{boolean.class});
            setLayoutInScreenEnabledMethod.invoke(tipPopup, true);
            tipPopup.showAtLocation(getContentRootView(), Gravity.LEFT
                    | Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TranslateAnimation createPointerAnimation() {
        // Moves the pointer only vertically, from -8 to 6 pixels over 250 ms, then reverses,
        // repeating without end to make a bounce.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -8, 6);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(250);
        return animation;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearFlagEvent(NotifyEvent event) {
        // Only notify type 100 closes the page; other types are ignored.
        if (event.getNotifyType() == 100) {
            closePage();
        }
    }

    /**
     * Prepares the shortcut, records it as added and tracks the event, then hands off to
     * SignInHelper.openSignIn.
     */
    private void createShortcut() {
        ShortcutUtils.prepare();
        AppPrefs.setAddedSignShortCut(true);
        EventTracker.trackEvent("sendsignshortcut");
        SignInHelper.openSignIn(this);

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        updateTitleBar();
    }

    /**
     * 管理员或者有签到管理权限的，页面标题显示 设置，否则 显示 签到设置
     */
    private void updateTitleBar() {
        // Company admins and users who can set groups get the setup title; others get the settings
        // title, including users with only machine or attendance-admin-role rights. loadAttendRole
        // reruns this when role flags change.
        if (Me.get().isAdmin()
                || TeamCache.readBoolean("CAN_SET_ATTPOINT")) {
            titleBar.setTopTitle(R.string.mobile_checkin_setup);
        } else {
            titleBar.setTopTitle(R.string.mobile_checkin_setting);
        }
        titleBar.setTopTextColor(R.color.black);
        titleBar.setTitleDivideLineVisibility(View.GONE);
        // Left-button clicks reach onClick as btn_left and go through closePage.
        titleBar.setTopLeftClickListener(this);
        titleBar.setRightBtnStatus(View.INVISIBLE);

    }

    private void bindDeviceId() {
        // The waiting dialog is dismissed on both the failure and success paths of the callback.
        LoadingDialogManager.getInstance().showMessageByResId(this, R.string.please_waiting);
        CheckinBindDeviceIdRequest request = new CheckinBindDeviceIdRequest(new Response.ResponseCallback() {
            @Override
            protected void onSuccess(Object data) {
                parseResponse((JSONObject) data);
            }


            @Override
            protected void onFail(NetworkException exception) {
                LoadingDialogManager.getInstance().dismissDialog();
                DialogUtil.showToast(MobileCheckInManageActivity.this, R.string.sign_bind_failed);
            }

            protected void parseResponse(JSONObject object) {
                LoadingDialogManager.getInstance().dismissDialog();
                if (object != null) {
                    // A success toast appears only when the JSON field data is true; a null body
                    // just closes the dialog with no toast.
                    if (object.optBoolean("data", false)) {
                        DialogUtil.showToast(MobileCheckInManageActivity.this, R.string.sign_bind_success);
                    } else {
                        DialogUtil.showToast(MobileCheckInManageActivity.this, R.string.sign_bind_failed);
                    }
                }
            }
        });
        NetworkManager.getInstance().execute(request);
    }

    private void showBindDialog(String deviceId) {
        // The device id fills the sign_bind_tip message; only the positive button calls
        // bindDeviceId.
        String message = getResources().getString(R.string.sign_bind_tip, deviceId);
        String negative = getResources().getString(R.string.cancel);
        String positive = getResources().getString(R.string.sign_bind);
        DialogFactory.createDialog(this, getResources().getString(R.string.kind_tip), message, negative, null, positive, new ConfirmDialog.DialogClickListener() {

            @Override
            public void onClick(View v) {
                bindDeviceId();
            }
        }, true, true);
    }

    // 智能考勤+  start

    /**
     * 加载智能考勤设置
     */
    private void loadIntelligentSignSetting() {
        // Reads the server's smart check-in status; failures are ignored, leaving the cached value
        // that initViews showed.
        IntelligentSignGetPersonalSetRequest request = new IntelligentSignGetPersonalSetRequest(new Response.ResponseCallback() {
            @Override
            protected void onSuccess(Object data) {
                handleStatus((PersonalSetInfo) data);
            }

            @Override
            protected void onFail(NetworkException exception) {
            }

            protected void handleStatus(PersonalSetInfo data) {
                if (data != null) {
                    int status = data.getStatus();
                    String reason = data.getMsg();
                    // Status 0 means enabled. intelligentSignOn is set before the switch, so
                    // onCheckedChanged sees no difference and sends no request.
                    intelligentSignOn = status == 0;
                    intelligentSignSwitch.setChecked(status == 0);
                    // Cached so that the next initViews starts from the server's state.
                    UserSettings.setIntelligentCheckIn(status == 0);
                    if (!StringUtils2.isEmpty(reason)) {
                        ToastUtils.show(MobileCheckInManageActivity.this, reason);
                    }
                } else {
                    // Null data turns the switch off but, unlike the non-null path, leaves the
                    // cached UserSettings value unchanged.
                    intelligentSignOn = false;
                    intelligentSignSwitch.setChecked(false);
                }
            }
        });
        NetworkManager.getInstance().execute(request);
    }

    private void loadNetworkSet() {
        // The result only changes the two fields read by the group row click; nothing is redrawn.
        DAttendNetworkSetRequest request = new DAttendNetworkSetRequest(new Response.ResponseCallback() {
            @Override
            protected void onSuccess(Object data) {
                handleNetworkSet((Boolean) data);
            }

            @Override
            protected void onFail(NetworkException exception) {
                LogUtil.record("checkin", "Attendance_NetworkSet_Effect:" + false);
                // After this failure the group row shows only a failure toast.
                networkSetRequestOk = false;
            }

            protected void handleNetworkSet(Boolean flag) {
                LogUtil.record("checkin", "Attendance_NetworkSet:" + flag);
                networkSetOn = flag;
                networkSetRequestOk = true;
            }
        });
        NetworkManager.getInstance().execute(request);
    }

    /**
     * 加载考勤管理权限，有变化时刷新界面
     */
    private void loadAttendRole() {
        DAttendRoleRequest request = new DAttendRoleRequest(new Response.ResponseCallback() {
            @Override
            protected boolean isActivityInvalid() {
                // Reports the callback as invalid once ActivityUtil.isAlive returns false for this
                // page.
                return !ActivityUtil.isAlive(MobileCheckInManageActivity.this);
            }

            @Override
            protected void onSuccess(Object data) {
                parseResponse((JSONObject) data);
            }

            @Override
            protected void onFail(NetworkException exception) {
            }

            protected void parseResponse(JSONObject object) {
                try {
                    // getBoolean throws when success is missing or not a boolean; that, like any
                    // other error here, is caught and printed.
                    if (object != null && object.getBoolean("success")) {
                        //判断返回状态值
                        JSONObject dataJson = object.optJSONObject("data");
                        boolean isCanSetAttPoint = dataJson.optBoolean("isCanSetAttPoint");
                        boolean isCanSetAttMachine = dataJson.optBoolean("isCanSetAttMachine");
                        boolean isSuperAttAdmin = dataJson.optBoolean("isSuperAttAdmin");

                        // Old flags are read before the new ones are written so a change can be
                        // detected; rows and title are rebuilt only when at least one of the three
                        // differs. For example, a cached point flag of false against a server
                        // value of true redraws the page with the group row shown.
                        boolean isCanSetAttPointOld = TeamCache.readBoolean("CAN_SET_ATTPOINT");
                        boolean isCanSetAttMachineOld = TeamCache.readBoolean("CAN_SET_ATTMACHINE");
                        boolean isSuperAttAdminOld = TeamCache.readBoolean("ATTEND_ADMIN_ROLE");
                        TeamCache.writeBoolean("CAN_SET_ATTPOINT", isCanSetAttPoint);
                        TeamCache.writeBoolean("CAN_SET_ATTMACHINE", isCanSetAttMachine);
                        TeamCache.writeBoolean("ATTEND_ADMIN_ROLE", isSuperAttAdmin);
                        if (isCanSetAttMachineOld != isCanSetAttMachine || isCanSetAttPointOld != isCanSetAttPoint || isSuperAttAdminOld != isSuperAttAdmin) {
                            initViews();
                            updateTitleBar();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        NetworkManager.getInstance().execute(request);
    }

    /**
     * 提交智能考勤设置
     *
     * @param isOpen true表示打开，false表示关闭
     */
    private void applyIntelligentSign(final boolean isOpen) {
        // Sends the user's new on/off choice; on failure or null data, the field and switch return
        // to the opposite of isOpen, and because the field is set first, that setChecked sends no
        // second request.
        IntelligentSignPersonSetRequest request = new IntelligentSignPersonSetRequest(new Response.ResponseCallback() {
            @Override
            protected void onSuccess(Object data) {
                handleStatus((PersonalSetInfo) data);
            }

            @Override
            protected void onFail(NetworkException exception) {
                intelligentSignOn = !isOpen;
                intelligentSignSwitch.setChecked(intelligentSignOn);
                ToastUtils.show(MobileCheckInManageActivity.this, exception.getErrorMessage());
            }

            protected void handleStatus(PersonalSetInfo data) {
                // The tips flag is cleared on every reply that reaches onSuccess.
                TeamCache.setCheckinIntelligentSignTips(false);
                if (data != null) {
                    int status = data.getStatus();
                    String reason = data.getMsg();
                    // The server status wins over the requested value; for example, asking to open
                    // but getting status 1 turns the switch back off.
                    intelligentSignOn = status == 0;
                    intelligentSignSwitch.setChecked(intelligentSignOn);
                    if (!StringUtils2.isEmpty(reason)) {
                        ToastUtils.show(MobileCheckInManageActivity.this, reason);
                    }
                } else {
                    intelligentSignOn = !isOpen;
                    intelligentSignSwitch.setChecked(intelligentSignOn);
                }
            }
        });
        // The requested state is set on the request before it is executed.
        request.setAutomaticSignIn(isOpen);
        NetworkManager.getInstance().execute(request);
    }

    // 智能考勤+  end

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For the smart switch, a request goes out only when the new state differs from
        // intelligentSignOn; code paths set that field first, so only user toggles send one. For
        // the new-SDK switch, the choice is stored as 1 when checked or 2 when unchecked, never 0.
        if (buttonView == intelligentSignSwitch) {
            if (intelligentSignOn != isChecked) {
                EventTracker.traceEvent("intelligentSignOperation", intelligentSignSwitch.isChecked() ? "open" : "close");
                applyIntelligentSign(intelligentSignSwitch.isChecked());
            }
        } else if (buttonView == newCheckinSwitch) {
            //0:未配置  1:配置新考勤SDK 2:不配置新考勤SDK
            UserSettings.setUseNewCheckin(newCheckinSwitch.isChecked() ? 1 : 2);
        }

    }
}
