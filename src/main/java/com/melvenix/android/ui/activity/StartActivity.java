/*
 * Runs the launch screen that decides where the app goes next. onCreate rejects duplicate launcher
 * starts and low storage, binds the splash views, reads caller extras and drops a mismatched
 * session. It then walks a permission chain (phone state in mixed mode, storage, then call phone
 * in mixed mode) before showing a splash ad, a company logo or a static image. The atomic flags
 * canProceed and adFinished are shared by the ad task, the countdown timers, a delayed handler
 * message and a background poller, which calls routeAfterReady once both are true. getIntent is
 * overridden, so every read of the launch intent sees a wrapped nextIntent when one is present.
 */
package com.melvenix.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.LogoutHelper;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dao.MelvenixDatabase;
import com.melvenix.android.data.prefs.AdPrefs;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.image.ImageLoadListener;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.service.CancellableThread;
import com.melvenix.android.ui.KDBaseActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.upgrade.LoginGuideChecker;
import com.melvenix.android.upgrade.UpgradeTask509;
import com.melvenix.android.upgrade.UpgradeTask608;
import com.melvenix.android.upgrade.UpgradeTask7001;
import com.melvenix.android.upgrade.UpgradeTask7010;
import com.melvenix.android.upgrade.UpgradeTo810Task;
import com.melvenix.android.util.AdsCache;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.EventBusProvider;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.PendingPushStore;
import com.melvenix.android.util.RomInfoUtils;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.NetworkUtils;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.WorkspaceHelper;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.melvenix.client.channel.ChannelHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.galvonex.permission.ActivityRequestCodes;
import com.galvonex.permission.DialogHelper;
import com.galvonex.permission.PermissionCallback;
import com.galvonex.MixedModeChecker;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.DeepLinkLoginHelper;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.stats.AdStatsReporter;
import com.galvonex.contact.helper.DbIndexChecker;
import com.galvonex.erp.registry.ErpAppRegistry;
import com.galvonex.erp.model.company.ErpCompanyRepo;
import com.galvonex.guide.GuideActivity;
import com.galvonex.logsdk.LogUploader;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.http.UserAgentHolder;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.InitRoleInfoByOpenIdRequest;
import com.galvonex.ui.activity.DataMigrateActivity;
import com.galvonex.utils.AdFilter;
import com.galvonex.utils.DataMigrationChecker;
import com.galvonex.utils.DeviceIdProvider;
import com.galvonex.utils.DeviceInfoHelper;
import com.galvonex.utils.SessionInitializer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * The back key is swallowed and gesture lock is off, so this screen is left only through routing,
 * a permission-denial dialog, or one of the process-killing paths.
 */
public class StartActivity extends KDBaseActivity {

    /**
     * Both timers post TICK with the whole seconds left as obj. The handler reacts only to DONE,
     * which releases canProceed after the short no-ad delay.
     */
    private static final int MSG_AD_COUNTDOWN_TICK = 16;
    private static final int MSG_AD_COUNTDOWN_DONE = 17;

    /**
     * canProceed starts true, so only the no-ad path for users without a token holds routing back.
     * adFinished starts false and is set by ad failure, either timer, the 1300 ms Rx timer, or a
     * return with request code 3.
     */
    private AtomicBoolean canProceed = new AtomicBoolean(true);
    private AtomicBoolean adFinished = new AtomicBoolean(false);
    /**
     * Created in showAdSplash and null before that, which is why onDestroy checks it.
     */
    private Handler mHandler;

    private String token;
    private String tokenSecret;
    private String source;
    private String thirdToken;
    private String userName;
    /**
     * Passed to the image loader as its scale type, and forced to 0 whenever a full-screen ad is
     * shown.
     */
    private int adScaleType = 0;
    /**
     * Id returned by NetworkTask.startTask. onDestroy uses it to cancel the ad-selection task, and
     * it keeps its default when the task was never started.
     */
    private int taskId;
    private String adDetailUrl;
    private int adResourceType = -1;
    /**
     * Set by checkEmuiLaunchFlags and forwarded to the home screen by goToHomeMain.
     */
    private boolean fromEmuiLaunch = false;

    private ImageView adImageView;
    private ImageView adFullImageView;
    private ImageView middlePicView;
    private TextView erpTipsView;
    private CountDownTimer adCountdownTimer;

    private LinearLayout companyLogoLayout;
    private TextView companyNameView;
    private ImageView companyLogoView;
    private CountDownTimer logoCountdownTimer;

    /**
     * At most one poller exists per activity. The null guard in startReadyPoller lets the timers,
     * failures and activity results all call it freely.
     */
    private CancellableThread readyPoller;

    /**
     * Snapshots the stored token pair, which clearStaleAccount compares against, so init must call
     * this first.
     */
    private void loadSession() {
        token = UserSettings.getToken();
        tokenSecret = UserSettings.getTokenSecret();
        RuntimeState.init();
    }

    // Busy-waits until both the splash delay and the ad display are done, then routes on.
    private void startReadyPoller() {
        // A second call is ignored, so routeAfterReady is reached at most once from the poller.
        if (readyPoller != null) {
            return;
        }
        readyPoller = new CancellableThread() {
            @Override
            public void run() {
                // Re-reads both flags on every pass with no pause until they are both true or
                // onDestroy cancels the thread.
                while (!isCancelled()) {
                    if (canProceed.get() && adFinished.get()) {
                        // Runs routeAfterReady on this background thread rather than the main
                        // thread. The break ends the loop after the single call.
                        routeAfterReady();
                        break;
                    }
                }
            }
        };
        readyPoller.start();
    }

    /**
     * Each check either starts another screen and returns, or falls through to the next one.
     * Scheme and deep-link handlers come before login state, and the version upgrade steps run
     * only for logged-in users. enterMainPage is reached only when the up-to-3.0 failure flag is
     * set, an open token is stored and no source extra was given.
     */
    private void routeAfterReady() {
        if (SchemeRouter.handleActivityIntent(this)) {
            return;
        }

        if (DeepLinkLoginHelper.getInstance().handleIntent(this)) {
            return;
        }

        // A logged-out user has the cleanup flag marked and the open token blanked before going to
        // the deep-link, guide or login path. Because the flag is marked, the one-time clearing in
        // the else branch never runs after a later login.
        if (!AppPrefs.isLogin()) {
            AppPrefs.setHasClearedUpdateUserInfos();
            PreferenceStore.getInstance().setOpenToken("");
            handleDeepLinkLogin();
            return;
        } else if (!AppPrefs.isHasClearedUpdateUserInfos()) {
            WorkspaceHelper.clearUpdateUserInfos();
            AppPrefs.setHasClearedUpdateUserInfos();
        }

        // When LoginGuideChecker reports an upgrade, the user is sent to login without setting the
        // flag. The check then repeats on every launch until it reports no upgrade.
        if (!AppPrefs.isUpdateTo30()) {
            LoginGuideChecker guideChecker = new LoginGuideChecker(this);
            if (guideChecker.isUpgraded()) {
                AppNavigator.openLogin(this);
                return;
            } else {
                AppPrefs.setUpdateTo30();
            }
        }

        // Each upgrade step is keyed by its own version string and runs when that key is not yet
        // marked. The steps run in ascending version order on the poller thread before any routing
        // below.
        if (!AppPrefs.isUpdateToVersion("5.0.9.1")) {
            new UpgradeTask509().runUpgrade();
        }
        if (!AppPrefs.isUpdateToVersion("6_0_8")) {
            new UpgradeTask608().runUpgrade();
        }

        if (!AppPrefs.isUpdateToVersion("7_0_0_1")) {
            new UpgradeTask7001().runUpgrade();
        }

        if (!AppPrefs.isUpdateToVersion("7_0_1_0")) {
            new UpgradeTask7010().runUpgrade();
        }

        if (!AppPrefs.isUpdateToVersion("8_1_0_1")) {
            new UpgradeTo810Task().runUpgrade();
        }

        if (!AppPrefs.isIfUpTo30Failed()) {
            AppNavigator.openLogin(this);
            return;
        }

        // A blank open token means there is no usable session, so the user goes to the deep-link,
        // guide or login path instead of the home screen.
        String openToken = PreferenceStore.getInstance().getOpenToken();
        if (StringUtils2.isBlank(openToken)) {
            handleDeepLinkLogin();
            return;
        }

        // A non-blank source extra from the caller always leads to login, even when a token is
        // stored.
        if (StringUtils2.isNotBlank(source)) {
            AppNavigator.openLogin(this);
        } else if (StringUtils2.isBlank(openToken)) {
            handleDeepLinkLogin();
        } else {
            enterMainPage();
        }
    }

    /**
     * Extras come through the overridden getIntent, so they are read from nextIntent when one is
     * wrapped. When UrlEncoded is true the user name is decoded as UTF-8; for example "a%40b"
     * becomes "a@b". If decoding throws, userName stays null.
     */
    private void readIntentParams() {
        source = getIntent().getStringExtra("source");
        thirdToken = getIntent().getStringExtra("third_token");
        if (getIntent().getBooleanExtra("UrlEncoded", false)) {
            try {
                userName = URLDecoder.decode(getIntent().getStringExtra("user_name"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            userName = getIntent().getStringExtra("user_name");
        }
        // Logs only whether a third-party token is present, never its value.
        LogUtil.d("Get param from third party application." + "paramThirdToken present =" + !TextUtils.isEmpty(thirdToken));
    }

    /**
     * A third-party token always logs out the current session. A user-name extra logs out when the
     * stored token pair is incomplete, or when the stored account differs. For example, extra
     * "user1" against stored "user2" with both tokens set logs out, while a stored "user1" is
     * kept. When both extras apply, logout can run twice.
     */
    private void clearStaleAccount() {
        if (StringUtils2.isNotBlank(thirdToken)) {
            LogoutHelper.logout(this);
        }
        if (StringUtils2.isNotBlank(userName)) {
            if (StringUtils2.isNotBlank(token) && StringUtils2.isNotBlank(tokenSecret)) {
                if (!userName.equals(UserSettings.getUserAccount())) {
                    LogoutHelper.logout(this);
                }
            } else {
                LogoutHelper.logout(this);
            }
        }
    }

    /**
     * The model must match a list entry exactly, while the second check matches a substring.
     * finish() only schedules the close, so onCreate still runs its remaining setup after this
     * returns.
     */
    private void checkEmulator() {
        String emulators = "sdk,Droid4X-WIN,NoxW,XXEmulator,MEmu,tiantian";
        if (StringUtils2.isBlank(emulators)) {
            return;
        }
        List<String> emulatorList = Arrays.asList(emulators.split(","));
        String model = NetworkUtils.getDeviceModel();
        if (emulatorList.contains(model)) {
            ToastUtils.show(this, getString(R.string.toast_no_run_in_vm));
            finish();
        }
        if (model.contains("iToolsAVM")) {
            Toast.makeText(this, getString(R.string.toast_no_run_in_vm), Toast.LENGTH_LONG)
                    .show();
            finish();
        }
    }

    /**
     * Returns an empty string when no "deviceID" is stored in the "system" preferences.
     * checkStorageAndProceed treats that as a first run that needs crash and logging setup.
     */
    private String readDeviceId() {
        return ContextUtils.getContext()
                .getSharedPreferences("system", Context.MODE_PRIVATE)
                .getString("deviceID", "");
    }

    /**
     * When this activity is not the task root but was started as MAIN/LAUNCHER, the task already
     * holds an earlier activity, so this copy closes. Returning true lets onCreate skip all setup.
     */
    private boolean finishIfDuplicateLauncher() {
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return true;
            }
        }
        return false;
    }

    // On EMUI, remembers whether the launch came from a notification-style intent; never blocks startup.
    private boolean checkEmuiLaunchFlags() {
        if (!"EMUI".equals(RomInfoUtils.getRomName())) {
            return false;
        }
        Intent intent = getIntent();
        if (intent != null) {
            int requestFlags = intent.getFlags();
            // The flags must equal one of the two combinations exactly. For example, NEW_TASK
            // together with CLEAR_TOP sets the field to false.
            if (requestFlags == Intent.FLAG_ACTIVITY_NEW_TASK
                    || requestFlags == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) {
                fromEmuiLaunch = true;
            } else {
                fromEmuiLaunch = false;
            }
        }
        return false;
    }

    /**
     * Fetches the role only for a valid token whose stored role type is still the unset value -1.
     * A failure stores 2, and success stores the server value. The request is queued
     * asynchronously, and routing does not wait for it.
     */
    private void syncRoleInfo() {
        if (!AccountHelper.hasValidToken()) {
            return;
        }
        if (RoleInfoStore.getInstance().getRoleType() != -1) {
            return;
        }
        InitRoleInfoByOpenIdRequest request = new InitRoleInfoByOpenIdRequest(new Response.ResponseCallback<Integer>() {
            @Override
            protected void onFail(NetworkException networkException) {
                RoleInfoStore.getInstance().setRoleType(2);
            }

            @Override
            protected void onSuccess(Integer integer) {
                RoleInfoStore.getInstance().setRoleType(integer);
            }
        });
        NetworkManager.getInstance().enqueue(request);
    }

    @Override
    public boolean allowGestureLock() {
        return false;
    }

    /**
     * Starts a fresh StartActivity from the application context, which needs NEW_TASK since that
     * context is not an activity. The start request is issued before the current process is
     * killed.
     */
    public void restartApp() {
        Intent intent = new Intent(MelvenixApplication.getContext(), StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MelvenixApplication.getContext().startActivity(intent);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Called only on a first run with no stored deviceID. An empty id from DeviceIdProvider
     * restarts the app instead of configuring anything. Otherwise the id feeds the network user
     * agent and crash reporter, and above KitKat also the log uploader.
     */
    public void initCrashAndLogging() {
        String deviceId = DeviceIdProvider.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            restartApp();
            return;
        }
        UserAgentHolder.refreshUserAgent();
        NetworkManager.getInstance().setUserAgent(UserAgentHolder.getUserAgent2());
        CrashReport.setUserId(deviceId);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            LogUploader.getInstance().setDeviceId(deviceId);
        }
    }

    /**
     * Unwraps the nextIntent extra that launchErpActivity can pack. Every intent read in this
     * class goes through here, including deep-link data and the intent handed to
     * DataMigrateActivity.
     */
    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        if (intent.hasExtra("nextIntent")) {
            return intent.getParcelableExtra("nextIntent");
        }
        return intent;
    }

    /**
     * The phone-state permission is requested only in mixed mode; otherwise the chain moves
     * straight to storage. Denial shows a dialog whose button finishes the activity.
     */
    private void requestPhoneStatePermission() {
        if (!MixedModeChecker.isMixed()) {
            checkStorageAndProceed();
            return;
        }
        requestPermission(2005, new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                checkStorageAndProceed();
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                DialogHelper.showDialog(StartActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, getString(R.string.imei_fail));
            }
        }, "android.permission.READ_PHONE_STATE");
    }

    private void checkStorageAndProceed() {
        // Even after the permission is granted, mixed mode stops here with a dialog when no IMEI
        // can be read.
        if (MixedModeChecker.isMixed()) {
            if (TextUtils.isEmpty(DeviceInfoHelper.getIMEI())) {
                DialogHelper.showDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, getString(R.string.imei_fail));
                return;
            }
        }
        requestPermission(1001, new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                FileUtils3.createAppDirs();
                // Crash and logging setup runs only when first-create is still set and no deviceID
                // is stored. The flag is cleared unconditionally afterwards, so this block never
                // runs again.
                if (AppPrefs.isAppFirstCreate() && TextUtils.isEmpty(readDeviceId())) {
                    AppPrefs.setAppFirstCreate(false);
                    initCrashAndLogging();
                }
                AppPrefs.setAppFirstCreate(false);
                // Mixed mode requests call-phone before any splash. Otherwise the scheme router
                // gets the intent first, and when it handles the intent no splash is shown and the
                // poller is not started here.
                if (MixedModeChecker.isMixed()) {
                    requestCallPhonePermission();
                } else if (!AccountHelper.hasValidToken() || UserSettings.isPersonalSpace()) {
                    if (!SchemeRouter.handleActivityIntent(StartActivity.this)) {
                        showAdSplash();
                    }
                } else {
                    if (!SchemeRouter.handleActivityIntent(StartActivity.this)) {
                        showAdSplash();
                    }
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                DialogHelper.showDialog(StartActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, getString(R.string.permission_storage));
            }
        }, ActivityRequestCodes.STORAGE);
    }

    /**
     * Last link of the mixed-mode permission chain. Both branches behave the same: the scheme
     * router first, then the splash ad.
     */
    private void requestCallPhonePermission() {
        requestPermission(2004, new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                if (!AccountHelper.hasValidToken() || UserSettings.isPersonalSpace()) {
                    if (!SchemeRouter.handleActivityIntent(StartActivity.this)) {
                        showAdSplash();
                    }
                } else {
                    if (!SchemeRouter.handleActivityIntent(StartActivity.this)) {
                        showAdSplash();
                    }
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                DialogHelper.showDialog(StartActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, getString(R.string.permission_phone));
            }
        }, "android.permission.CALL_PHONE");
    }

    /**
     * Only outside mixed mode and with a non-empty erpId: the middle picture becomes the company
     * logo when the repo knows it. The tips view is hidden whether or not the lookup succeeds.
     */
    private void showErpCompanyLogo() {
        if (MixedModeChecker.isMixed()) {
            return;
        }
        String erpId = Me.get().erpId;
        if (TextUtils.isEmpty(erpId)) {
            return;
        }
        ErpCompanyRepo.ErpCompanyInfo info = ErpCompanyRepo.getCompanyInfo(erpId);
        if (info != null) {
            middlePicView.setImageResource(info.logoResId);
        }
        erpTipsView.setVisibility(View.GONE);
    }

    /**
     * Swaps the middle picture for a channel-specific slogan when the build channel equals the
     * checked string. Any exception from the channel lookup is printed and ignored, so the default
     * picture stays.
     */
    private void showHuaweiSlogan() {
        try {
            String channel = ChannelHelper.getChannel();
            if (!StringUtils2.isEmpty(channel)) {
                if ("huawei".equals(channel)) {
                    middlePicView.setImageResource(R.drawable.lauchscreen_img_slogan1080_huawei);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the splash and arms the flags that gate routing. The ad branch runs when "index" has
     * cached ads or the new-splash setting is not "0". A background task picks an ad while a 3 s
     * countdown caps the display. Otherwise a static image shows, adFinished is set at once, and
     * users without a token are held for 999 ms.
     */
    @SuppressLint("HandlerLeak")
    private void showAdSplash() {
        AdsCache.refreshAds("index");
        // Handler() binds to the looper of the calling thread. Only the DONE message changes
        // state.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_AD_COUNTDOWN_DONE) {
                    canProceed.set(true);
                }
            }
        };
        // For example, no cached ads with setting "0" takes the else branch. Setting "1" with no
        // usable ad enters this branch, where onSuccess shows the company logo panel.
        if (AdsCache.hasAds("index") || !"0".equals(TeamCache.getShowNewSplash())) {
            canProceed.set(true);
            taskId = NetworkTask.startTask(null, new NetworkTask.TaskCallback<Object>() {
                // Written by run on the task's worker thread and read later by onSuccess.
                CommonAd selectedAd;

                @Override
                public void onFail(Object param, AbsException exception) {
                    // On failure, the default image shows and adFinished is set now. Cancelling
                    // the countdown stops its onFinish from repeating this.
                    adFinished.set(true);
                    adImageView.setImageResource(R.drawable.lauchscreen_img_1080);
                    startReadyPoller();
                    if (adCountdownTimer != null) {
                        adCountdownTimer.cancel();
                    }
                }

                @Override
                public void run(Object param) throws AbsException {
                    CommonAdList adList = AdsCache.readCachedAds("index");
                    // Picks the first ad that passes AdFilter and whose key is null or not yet
                    // flagged; the return stops at that ad. Entries that fail reset selectedAd to
                    // null, so no match leaves it null. For example, from [A invalid, B flagged, C
                    // valid and unflagged] it picks C.
                    if (adList != null && adList.ads != null && !adList.ads.isEmpty()) {
                        for (int i = 0; i < adList.ads.size(); i++) {
                            final CommonAd tmpAd = adList.ads.get(i);
                            if (AdFilter.isValid(tmpAd)) {
                                if (tmpAd.key == null || !AdPrefs.isAdFlagSet(tmpAd.key)) {
                                    selectedAd = tmpAd;
                                    return;
                                } else {
                                    selectedAd = null;
                                }
                            } else {
                                selectedAd = null;
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    // Hides the logo layout and records the ad's type and detail URL. Both image
                    // views send clicks to onAdClicked.
                    if (selectedAd != null) {
                        companyLogoLayout.setVisibility(View.GONE);
                        adResourceType = selectedAd.resouceType;
                        adDetailUrl = selectedAd.detailUrl;
                        adImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onAdClicked(selectedAd);
                            }
                        });
                        adFullImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onAdClicked(selectedAd);
                            }
                        });
                        // A cached file is loaded from disk into the full-screen or normal view.
                        // Once it loads, closeType 1 flags the key so the selection loop skips
                        // this ad on later launches, and a show is reported. Without a cached
                        // file, onADLoaded fetches the picture URL and saves its path.
                        if (selectedAd.pictureUrl != null) {
                            String imagePath = AdsCache.getImagePath(selectedAd.pictureUrl, selectedAd.location);
                            File file = new File(imagePath);
                            if (file.exists()) {
                                ImageView targetImage = adImageView;
                                if (selectedAd.bFullScreen) {
                                    adFullImageView.setVisibility(View.VISIBLE);
                                    targetImage = adFullImageView;
                                    adScaleType = 0;
                                }
                                ImageLoaderUtils.loadImage(StartActivity.this, "file://" + imagePath, targetImage,
                                        adScaleType,
                                        850, new ImageLoadListener() {
                                            @Override
                                            public void onLoaded(String s, View view, Bitmap bitmap) {
                                                if (selectedAd.closeType == 1) {
                                                    AdPrefs.setAdFlagValue(selectedAd.key, true);
                                                }
                                                AdStatsReporter.reportShow(selectedAd.key, "index");
                                            }
                                        });
                            } else {
                                onADLoaded(selectedAd);
                            }
                        }
                    } else if ("1".equals(TeamCache.getShowNewSplash())) {
                        adFinished.set(true);
                        if (adCountdownTimer != null) {
                            adCountdownTimer.cancel();
                        }
                        showCompanyLogoPanel();
                    } else {
                        adImageView.setImageResource(R.drawable.lauchscreen_img_1080);
                        startReadyPoller();
                        io.reactivex.Observable.timer(1300, TimeUnit.MILLISECONDS)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        adFinished.set(true);
                                    }
                                });
                    }
                }
            });
            // Counts 3000 ms in 1000 ms steps. Integer division truncates the seconds left, so
            // 2400 ms left posts 2.
            adCountdownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onFinish() {
                    // The end of the countdown releases the splash, unless onAdClicked cancelled
                    // it first. In that case onActivityResult with code 3 releases it instead.
                    adFinished.set(true);
                    startReadyPoller();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    long remaining = millisUntilFinished / 1000;
                    mHandler.obtainMessage(MSG_AD_COUNTDOWN_TICK, remaining).sendToTarget();
                }
            };
            adCountdownTimer.start();
        } else {
            adImageView.setImageResource(R.drawable.lauchscreen_img_1080);
            adFinished.set(true);
            // Without a valid token, canProceed is held false until DONE arrives 999 ms later. The
            // poller starts right away but waits for it.
            if (!AccountHelper.hasValidToken()) {
                canProceed.set(false);
                mHandler.sendEmptyMessageDelayed(MSG_AD_COUNTDOWN_DONE, 999);
            }
            startReadyPoller();
        }
    }

    private void showCompanyLogoPanel() {
        try {
            adImageView.setVisibility(View.GONE);
            companyLogoLayout.setVisibility(View.VISIBLE);
            // Worked example: a 1920 px display with 100 dp = 300 px gives 1620. Measured content
            // of 420 px then gives (1200 / 1.6) * 0.6 = 450 px of top padding.
            int screenHeight = getWindowManager().getDefaultDisplay().getHeight() - DensityUtils.dip2px(this, 100);
            int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            companyLogoLayout.measure(wSpec, hSpec);
            int contentHeight = companyLogoLayout.getMeasuredHeight();
            double topRatio = 0.6;
            int topPadding = (int) (((screenHeight - contentHeight) / 1.6) * topRatio);
            companyLogoLayout.setPadding(0, topPadding, 0, 0);

            if (Me.get().getCurrentCompanyName() != null) {
                companyNameView.setText(Me.get().getCurrentCompanyName());
            }
            String logoUrl = TeamCache.getCurrentCompanyLogo();
            // The logo URL is transformed only when non-empty; an empty value is passed to
            // displayImage as is.
            if (!TextUtils.isEmpty(logoUrl)) {
                logoUrl = ImageUtils.getLogoUrl(logoUrl);
            }
            ImageLoaderUtils.displayImage(this, logoUrl, companyLogoView, 0, true);
        } catch (Exception e) {
            startReadyPoller();
            return;
        }
        startLogoCountdown();
    }

    /**
     * A single 1 s interval. It is reached only from showAdSplash, so mHandler already exists when
     * ticks are posted. onFinish sets adFinished again (already true) and starts the poller.
     */
    private void startLogoCountdown() {
        logoCountdownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onFinish() {
                adFinished.set(true);
                startReadyPoller();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long remaining = millisUntilFinished / 1000;
                mHandler.obtainMessage(MSG_AD_COUNTDOWN_TICK, remaining).sendToTarget();
            }
        };
        logoCountdownTimer.start();
    }

    /**
     * A data URI with a non-empty "qing" parameter opens login on the phone-login fragment,
     * copying every query parameter as a string extra. For example, ?qing=x&phone=1 gives the
     * extras qing and phone. Otherwise, no saved login user name opens the guide, and a saved name
     * opens login.
     */
    private void handleDeepLinkLogin() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            LogUtil.d("melvenix", uri.toString());
            String cmd = uri.getQueryParameter("qing");
            if (!TextUtils.isEmpty(cmd)) {
                Intent intent = new Intent(this, LoginActivity.class);
                String fragmentName = PhoneLoginFragment.class.getSimpleName();
                intent.putExtra("extra_show_fagment", fragmentName);
                String query = uri.getQuery();
                List<String> paramNames = DensityUtils.getQueryNames(query);
                for (String name : paramNames) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
                finish();
                return;
            }
        }

        if (StringUtils2.isBlank(PreferenceStore.getInstance().getValue("login_user_name"))) {
            GuideActivity.launch(this, false, true);
        } else {
            AppNavigator.openLogin(this);
        }
    }

    /**
     * A pending data migration takes priority, handing over the unwrapped intent. With a stored
     * user, a data URI goes to the home screen with the URI and each query parameter as extras.
     * Without a URI, the deep-link helper gets the context first, and goToHomeMain runs only when
     * the helper declines.
     */
    private void enterMainPage() {
        if (DataMigrationChecker.needsMigration()) {
            DataMigrateActivity.launch(getIntent());
            finish();
            return;
        }
        DbIndexChecker.getInstance().checkIndexes(null);
        if (UserSettings.getUser() != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                Intent intent = new Intent(this, HomeMainFragmentActivity.class);
                intent.setData(uri);
                String query = uri.getQuery();
                List<String> paramNames = DensityUtils.getQueryNames(query);
                for (String name : paramNames) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
                startActivity(intent);
            } else if (!DeepLinkLoginHelper.getInstance().handleContext(this)) {
                goToHomeMain();
            }
            finish();
        }
    }

    /**
     * Only on the checked ROM name does the home screen receive the launch flag and any pending
     * push message. The store is cleared after copying, so the message is delivered once.
     */
    private void goToHomeMain() {
        Intent intent = new Intent();
        if ("EMUI".equals(RomInfoUtils.getRomName())) {
            intent.putExtra("intent_homeMain_goto_newsMsgfragment", fromEmuiLaunch);
            PushMessage pushMessage = (PushMessage) PendingPushStore.getInstance().getPending();
            if (pushMessage != null) {
                intent.putExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE", pushMessage);
                PendingPushStore.getInstance().clear();
            }
        }
        intent.setClass(this, HomeMainFragmentActivity.class);
        intent.putExtra("LOGIN_PALY_ANIMATION", false);
        startActivity(intent);
    }

    /**
     * Acts only when a detail URL was recorded. Cancelling the countdown keeps adFinished unset
     * while the page is open. Both routes use request code 3, which onActivityResult treats as the
     * end of the ad. A light-app URL supplies appid and urlparam from its query.
     */
    private void onAdClicked(CommonAd ad) {
        if (!StringUtils2.isEmpty(adDetailUrl)) {
            if (adCountdownTimer != null) {
                adCountdownTimer.cancel();
            }
            LightAppNavigator.openAd(ad);
            if (adDetailUrl.startsWith("cloudhub://lightapp")) {
                Uri uri = Uri.parse(adDetailUrl);
                LightAppNavigator.openAppUrlForResult(this, uri.getQueryParameter("appid"), null, uri.getQueryParameter("urlparam"), 3);
            } else {
                ActivityUtil.openUrl(this, adDetailUrl, ad.title, 3);
            }
            AdStatsReporter.reportClick(ad.key, "index");
        }
    }

    /**
     * Closes any running home screen and opens the database singleton before the session steps.
     * loadSession must precede clearStaleAccount, which compares against the tokens it loads.
     */
    private void init() {
        HomeMainFragmentActivity.finishHomeMain();
        MelvenixDatabase.getInstance();
        loadSession();
        clearStaleAccount();
        SessionInitializer.init();
    }

    /**
     * Defaults to the first registered container activity. It switches to the one indexed by the
     * company's appType when that company is known and its type is enabled. NEW_TASK with
     * CLEAR_TASK replaces the existing task, and nextIntent rides along as an extra.
     */
    public static void launchErpActivity(@Nullable Intent nextIntent) {
        String erpContainerActivity = ErpAppRegistry.activityNames[0];
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(Me.get().erpId)) {
            ErpCompanyRepo.ErpCompanyInfo info = ErpCompanyRepo.getCompanyInfo(Me.get().erpId);
            if (info != null && ErpAppRegistry.getInstance().isEnabled(info.appType)) {
                erpContainerActivity = ErpAppRegistry.activityNames[info.appType];
            }
        }
        intent.setComponent(new ComponentName(MelvenixApplication.getContext(), erpContainerActivity));
        if (nextIntent != null) {
            intent.putExtra("nextIntent", nextIntent);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MelvenixApplication.getContext().startActivity(intent);
    }

    /**
     * Receives ads from the event bus and is also called directly when no cached image file
     * exists. It ignores null ads, other locations, flagged keys, invalid ads and empty picture
     * URLs. After a successful load it saves the image path so later launches find the file, then
     * wires clicks and reports a show.
     */
    @com.squareup.otto.Subscribe
    public void onADLoaded(CommonAd ad) {
        if (ad == null || !"index".equalsIgnoreCase(ad.location)) {
            return;
        }
        if (!AdPrefs.isAdFlagSet(ad.key)) {
            if (!AdFilter.isValid(ad)) {
                return;
            }
            adDetailUrl = ad.detailUrl;
            if (StringUtils2.isEmpty(ad.pictureUrl)) {
                return;
            }

            ImageView targetImage = adImageView;
            if (ad.bFullScreen) {
                adFullImageView.setVisibility(View.VISIBLE);
                targetImage = adFullImageView;
                adScaleType = 0;
            }

            ImageLoaderUtils.loadImage(this, ad.pictureUrl, targetImage, adScaleType, 850, new ImageLoadListener() {
                @Override
                public void onLoaded(String imageUri, View view, Bitmap loadedImage) {
                    AdsCache.saveImagePath(imageUri, ad.location);
                    adImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAdClicked(ad);
                        }
                    });
                    adFullImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAdClicked(ad);
                        }
                    });
                    AdStatsReporter.reportShow(ad.key, "index");
                }
            });
        }
    }

    /**
     * Code 3 marks a return from an ad page, so both flags are released and the poller starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) {
            adFinished.set(true);
            canProceed.set(true);
            startReadyPoller();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is raised for the duration of this screen and cleared on each early exit and in
        // onPause.
        ConfigHelper.testFlag = true;
        // A window feature must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (finishIfDuplicateLauncher()) {
            ConfigHelper.testFlag = false;
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        if (checkEmuiLaunchFlags()) {
            ConfigHelper.testFlag = false;
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        DeepLinkLoginHelper.getInstance().reset();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_start);

        EventBusProvider.register(this);

        long availableMemory = ContextUtils.getAvailableInternalMemorySize();
        // The threshold is 5 * 1024 * 1024 = 5,242,880 bytes. The toast runs on a new thread with
        // its own Looper. The main thread then sleeps 1500 ms before ending the process.
        if (availableMemory < 5 * 1024 * 1024) {
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(StartActivity.this.getApplicationContext(),
                            StartActivity.this.getString(R.string.toast_rom_is_full),
                            Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }.start();
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
            return;
        }

        // Views are bound before anything touches them. readIntentParams must precede init,
        // because clearStaleAccount reads the extras it sets. The permission chain then drives the
        // splash, while the role sync runs independently.
        bindViews();
        checkEmulator();
        readIntentParams();
        init();
        requestPhoneStatePermission();
        syncRoleInfo();
    }

    @Override
    protected void onDestroy() {
        // Cancels the ad task, the countdown and the poller, and removes any pending DONE message.
        // None of them can route or touch views after destruction.
        LoadingDialogManager.getInstance().dismissDialog();
        EventBusProvider.unregister(this);
        NetworkTask.getInstance().getTaskManager().cancelTask(taskId, true);
        if (adCountdownTimer != null) {
            adCountdownTimer.cancel();
        }
        if (readyPoller != null) {
            readyPoller.cancel();
            readyPoller = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_AD_COUNTDOWN_DONE);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the splash cannot be dismissed with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConfigHelper.testFlag = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The logo layout starts hidden and is shown only by showCompanyLogoPanel. The ERP logo runs
     * after the channel slogan, so it wins when both apply.
     */
    private void bindViews() {
        adImageView = (ImageView) findViewById(R.id.iv_ad);
        adFullImageView = (ImageView) findViewById(R.id.iv_ad_full);
        middlePicView = (ImageView) findViewById(R.id.img_pic_middle);
        erpTipsView = (TextView) findViewById(R.id.tv_erp_tips);
        companyLogoLayout = (LinearLayout) findViewById(R.id.ll_show_company_logo_and_name);
        companyNameView = (TextView) findViewById(R.id.tv_company_name);
        companyLogoView = (ImageView) findViewById(R.id.iv_company_logo);
        companyLogoLayout.setVisibility(View.GONE);
        showHuaweiSlogan();
        showErpCompanyLogo();
    }

}
