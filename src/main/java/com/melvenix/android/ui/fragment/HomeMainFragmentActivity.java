/*
 * Hosts the home screen: a bottom tab bar built from a menu list, with one fragment per tab shown
 * in the content layout. onCreate handles a kicked-out session first, then sets up permissions,
 * launch and share intents, screen receivers, two event buses and several background refreshes,
 * and builds the tab bar. Menu lists from the view model (or from a MenuInfoEvent) refill the list
 * that the adapter shares, and switchTab then shows the fragment for the chosen tab. The visible
 * fragment is kept in a weak reference, which the back key and activity results use. A static
 * reference lets other code reach or finish this activity.
 */
package com.melvenix.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.event.VoiceEvent;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.service.GetUnreadService;
import com.melvenix.android.service.LockScreenReceiver;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.StatusBarHelper;
import com.melvenix.android.ui.TabFragment;
import com.melvenix.android.ui.homemain.CustomLightAppFragment;
import com.melvenix.android.ui.homemain.HomeBootstrap;
import com.melvenix.android.ui.homemain.MenuPopupHelper;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.TabMenuAdapter;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;
import com.melvenix.android.ui.homemain.menu.event.MenuInfoEvent;
import com.melvenix.android.ui.homemain.menu.model.HomeMenuViewModel;
import com.melvenix.android.ui.model.AuthorityModel;
import com.melvenix.android.ui.push.PushManager;
import com.melvenix.android.unlockgesture.CreateGesturePasswordActivity;
import com.melvenix.android.upgrade.UpgradeManager;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AdsCache;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.EventBusProvider;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ListCacheHelper;
import com.melvenix.android.util.PhoneContactManager;
import com.melvenix.android.util.PushDispatcher;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.invite.InviteReporter;
import com.melvenix.client.channel.ChannelHelper;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.conversation.PersonDetailListResponse;
import com.dornemex.eas.eclite.message.conversation.PublicAccountListRequest;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.emp.config.store.EmpContext;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.dornemex.xuntong.lightapp.runtime.sa.model.PermissionHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.ActivityReleaser;
import com.galvonex.account.login.activity.ContactCompleteNameActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.cast.CastManager;
import com.galvonex.checkin.homepage.SmartScheduleManager;
import com.galvonex.checkin.helper.CheckinUtils;
import com.galvonex.core.LaunchTracker;
import com.galvonex.core.im.ImSessionManager;
import com.galvonex.erp.event.ErpInfoEvent;
import com.galvonex.erp.model.ErpModel;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.event.GroupEvent;
import com.galvonex.im.group.filter.GroupFilterManager;
import com.galvonex.im.message.MessageSyncManager;
import com.galvonex.language.LanguageConfig;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.module.sdk.ModuleCallback;
import com.galvonex.module.sdk.ModuleEntry;
import com.galvonex.module.sdk.ModuleListener;
import com.galvonex.module.sdk.ModuleManager;
import com.galvonex.module.sdk.data.UserWrapper;
import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.permission.DialogHelper;
import com.galvonex.permission.PermissionCallback;
import com.galvonex.request.AuthTokenRequest;
import com.galvonex.request.TeamSettingsRequest;
import com.galvonex.todonoticenew.data.TodoNoticeTagNetManager;
import com.galvonex.ui.screen.ScreenHelper;
import com.galvonex.utils.AppListHelper;
import com.galvonex.utils.AppStates;
import com.galvonex.utils.DeviceIdProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the group host for its fragments, as a callback and listener for SDK modules, and as a
 * screen callback. Its tab state lives in tabMenuItems, currentMenuKey and the adapter's selected
 * index.
 */
public class HomeMainFragmentActivity extends KDBaseFragmentActivity implements
        GroupHost, ModuleCallback, ModuleListener, ScreenHelper.ScreenCallback {

    /**
     * Set in onCreate and cleared by finishHomeMain; other classes read it through
     * getHomeMainActivity.
     */
    private static HomeMainFragmentActivity homeMainInstance;
    /**
     * Created lazily by getUnreadDao on first use.
     */
    private GroupCacheDao unreadDao;
    private TabMenuAdapter menuAdapter;
    private HomeMenuViewModel menuViewModel;

    private List<CommonAdList> commonAdList = null;
    private LockScreenReceiver lockScreenReceiver;
    /**
     * Reassigned from each intent passed to handlePushMessage, so it holds the most recent push
     * payload, which may be null.
     */
    PushMessage pushMessage;

    /**
     * Fragment key of the tab now shown. It stays empty until the first switchTab completes, and
     * it is updated only after the new fragment is shown, so lookups inside switchTab still see
     * the previous tab.
     */
    private String currentMenuKey = "";
    /**
     * Set in onDestroy so that tab taps arriving afterwards are dropped by the tab listener.
     */
    private boolean mDestroyed = false;

    /**
     * Weak reference to the fragment last passed to setCurrentFragment. The back key and
     * onActivityResult read it and skip it when it has been cleared.
     */
    protected WeakReference<Fragment> currentFragmentRef;
    private GridView footerMenuGrid;
    private View tabDivider;
    /**
     * Set when saveDisplayPhone had to request contacts permission, so the grant callback for
     * request 2002 also fetches the display numbers.
     */
    private boolean pendingPhoneDisplay;

    /**
     * Created in initView and handed to the adapter as the same instance. The menu observer clears
     * and refills it in place, so the adapter sees new tabs after notifyDataSetChanged without
     * being rebuilt.
     */
    private List<TabMenuItem> tabMenuItems;
    private AuthorityModel authorityModel = new AuthorityModel();

    /**
     * Runs on each new menu list. It copies the items into the shared list, sizes the grid to one
     * column per tab (four tabs give four columns), makes sure the message fragment exists, and
     * then selects a tab.
     */
    private Observer<List<TabMenuItem>> menuObserver = new Observer<List<TabMenuItem>>() {
        @Override
        public void onChanged(@Nullable List<TabMenuItem> tabMenuItems) {
            // Menu updates that arrive before the adapter exists are dropped.
            if(menuAdapter == null){
                return;
            }
            HomeMainFragmentActivity.this.tabMenuItems.clear();
            HomeMainFragmentActivity.this.tabMenuItems.addAll(tabMenuItems);
            footerMenuGrid.setNumColumns(HomeMainFragmentActivity.this.tabMenuItems.size());
            menuAdapter.notifyDataSetChanged();

            // The message fragment is created and added even when another tab will be shown, so it
            // can be told at once whether the menu has a contacts tab.
            Fragment fragment = findFragment(MenuType.MESSAGE.getKey());
            if (fragment == null) {
                fragment = ModuleManager.getInstance().getModule(MenuType.MESSAGE.getKey()).createFragment();
                addFragment(R.id.homemain_content_fg_layout, fragment, MenuType.MESSAGE.getKey());
            }
            ((NewMsgFragment) fragment).setContactsSelected(isContactsTabSelected());

            // currentIndex is 1 unless onRestoreInstanceState read another saved value. A restored
            // index such as 3 is reselected directly. With 1, the launch intent may ask for the
            // message tab; otherwise the adapter's own current index is kept.
            int selectIndex;
            if(currentIndex != 1){
                menuAdapter.setSelectedIndex(currentIndex);
                switchTab(currentIndex);
            }else {
                if (getIntent().getBooleanExtra("intent_homeMain_goto_newsMsgfragment", false)) {
                    // indexOf gives -1 when the menu has no message entry; switchTab ignores
                    // negative indexes.
                    selectIndex = menuAdapter.indexOf(MenuType.MESSAGE);
                } else {
                    selectIndex = menuAdapter.getCurrentIndex();
                }
                menuAdapter.setSelectedIndex(selectIndex);
                switchTab(selectIndex);
            }

        }
    };

    /**
     * Tab index restored from saved state. The value 1 doubles as the mark that nothing was
     * restored, which the menu observer checks.
     */
    private int currentIndex = 1;

    /**
     * Built during field initialisation with this activity. Its lifecycle calls are made from
     * onCreate, onResume, onActivityResult and onDestroy.
     */
    private MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this);

    /**
     * Returns null before the first onCreate and after finishHomeMain.
     */
    public static Activity getHomeMainActivity() {
        return homeMainInstance;
    }
    /**
     * Finishes the registered instance and drops the static reference. It only logs when none is
     * registered.
     */
    public static void finishHomeMain() {
        if (homeMainInstance != null) {
            LogUtil.info("finish","mHomeMainFragmentActivity要关闭");
            homeMainInstance.finish();
            homeMainInstance = null;
        } else {
            LogUtil.info("finish","mHomeMainFragmentActivity是空的");
        }
    }

    /**
     * Skipped on the Google channel. The first call only clears the first-check flag, so the beta
     * check actually runs from the next call on. The callback is cleared so no earlier listener
     * gets this result.
     */
    private void checkBetaUpdate() {
        if(ChannelHelper.isGoogleChannel()){
            return;
        }

        if(AppPrefs.isFirstCheckVersion()){
            AppPrefs.clearFirstCheckVersion();
            return;
        }

        UpgradeManager upgradeManager = UpgradeManager.getInstance();
        upgradeManager.setChannel("beta");
        upgradeManager.setCallback(null);
        upgradeManager.checkUpdate(this, true,1);
    }

    /**
     * Subscribes to public accounts once per user. The timestamp, stored under the current user
     * key, is written only after an OK response. While it stays zero or negative, every onCreate
     * sends the request again.
     */
    private void subscribePublicAccounts() {
        long lastCache = EmpContext.getInstance().getLong(RoleInfoStore.getInstance().getCurrentUserKey(), "last_subscribe_public_time");
        if(lastCache <=0){
            // 订阅公众号
            NetworkExecutor.execute(new PublicAccountListRequest(), new PersonDetailListResponse(),
                    new TaskCallback<BaseJsonResponse>() {
                        @Override
                        public void onSuccess(BaseJsonResponse baseJsonResponse) {
                            if(baseJsonResponse.isOk()){
                                EmpContext.getInstance().putLong(RoleInfoStore.getInstance().getCurrentUserKey(),
                                        "last_subscribe_public_time",
                                        System.currentTimeMillis());
                            }
                        }
                    });
        }
    }

    /**
     * When the home screen's recorded ERP fetch time is zero, the ERP model's own last fetch time
     * is reset to zero as well.
     */
    private void initErpSetting() {
        long lastFetchTime = TeamCache.getFetchErpInfoFromHome();
        if (lastFetchTime == 0L) {
            //重置
            ErpModel.setLastFetchTime(0L);
        }
    }

    /**
     * One receiver instance is registered for four separate actions: screen on, user unlock,
     * screen off and the app's cancel broadcast. onDestroy unregisters it once, inside a try
     * block.
     */
    private void registerScreenReceivers() {
        IntentFilter screenOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
        IntentFilter screenUnLock = new IntentFilter(Intent.ACTION_USER_PRESENT);
        IntentFilter screenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        IntentFilter cancel = new IntentFilter(
                "com.melvenix.client.notify.cancel.broadcast");
        lockScreenReceiver = new LockScreenReceiver();
        registerReceiver(lockScreenReceiver, screenOn);
        registerReceiver(lockScreenReceiver, screenUnLock);
        registerReceiver(lockScreenReceiver, screenOff);
        registerReceiver(lockScreenReceiver,cancel);
    }

    /**
     * Copies the mobile first-login flag into four tip flags, so all four tips follow that single
     * setting.
     */
    private void syncPreferenceFlags() {
        boolean firstLogin = UserSettings.isMobileFirstLogin();
        AppPrefs.setGetColleaguesOriginTips(firstLogin);
        AppPrefs.setGetColleaguesLetterTips(firstLogin);
        AppPrefs.setAddAppTips(firstLogin);
        AppPrefs.setFinishInfoTips(firstLogin);
    }

    /**
     * Runs both contact updates inside the NetworkTask job with a null input. Its success and
     * error results are ignored.
     */
    private void refreshContactsState() {
        // 在后台更新客服联系人和免费电话联系人
        NetworkTask.execute(null, new NetworkTask.TaskCallback<String>() {
            @Override
            public void run(String s) throws AbsException {
                PhoneContactManager.getInstance(MelvenixApplication
                        .getContext()).updateCustomerServiceContacts(
                        MelvenixApplication.getContext());
                PhoneContactManager.getInstance(MelvenixApplication
                        .getContext()).updateFreeCallContact(
                        MelvenixApplication.getContext());
            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(String s, AbsException e) {
            }
        });
    }

    /**
     * One-shot: the lost-lock flag is cleared right after the gesture-password screen starts in a
     * new task, so later launches do not open it again.
     */
    private void showGesturePasswordIfNeeded() {
        if (AppPrefs.isLostLock()) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "HomeMain");
            AppNavigator.startActivityWithBundleNewTask(this, CreateGesturePasswordActivity.class, bundle);
            AppPrefs.setLostLock(false);
        }
    }

    /**
     * Opens the team guide page only for an admin outside personal space, while the
     * needCompanyGuide flag is set and the team cache value is 1. The flag is then cleared in
     * every case, so the check runs at most once per time it is set.
     */
    private void showCompanyGuide() {
        String url = ConfigHelper.host + "/cloudwork/team/index.html";
        if ((Me.get().isAdmin())
                && AppStates.Bake.needCompanyGuide
                && !UserSettings.isPersonalSpace()) {
            int isFirst = TeamCache.readInt("company_value_guidance");
            if (1 == isFirst) {
                LightAppNavigator.openUrl(this, url, getString(R.string.contact_company_guide_title));
            }
        }
        AppStates.Bake.needCompanyGuide = false;
    }

    /**
     * In the first-login, complete-info case, the user is only sent to enter a name when the name
     * is blank, and no permission is requested. Otherwise WRITE_CONTACTS is requested with code
     * 2002, which onRequestPermissionsResult handles, or, when already granted, contacts are
     * refreshed and local contacts uploaded at once.
     */
    private void checkContactPermission() {
        if (UserSettings.isMobileFirstLoginTwo() && UserSettings.isShowCompleteInfo()) {
            if (DensityUtils.isBlank(Me.get().userName)) {
                Intent intent = new Intent();
                intent.setClass(this, ContactCompleteNameActivity.class);
                startActivity(intent);
            }
        } else {
            if (!DialogHelper.hasPermissions(this, android.Manifest.permission.WRITE_CONTACTS)) {
                DialogHelper.requestPermissions(this, 2002, android.Manifest.permission.WRITE_CONTACTS);
            } else {
                refreshContactsState();
                // 上传本地联系人
                PhoneContactManager.getInstance(getApplicationContext()).uploadLocalContacts();
            }
        }
    }

    /**
     * Forwards an outside share by reusing the launch intent itself, retargeted to ChatActivity.
     * The marker extra is removed first, so handling the same intent again does not forward it
     * twice.
     */
    private void handleShareIntent() {
        Intent sharedIntent = getIntent();
        if (sharedIntent == null) {
            return;
        }
        boolean fromOuter = sharedIntent.hasExtra("share_from_outer") && sharedIntent.getBooleanExtra("share_from_outer", false);
        if (fromOuter) {
            sharedIntent.removeExtra("share_from_outer");
            sharedIntent.setClass(this, ChatActivity.class);
            sharedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(sharedIntent);
        }
    }

    /**
     * Applies team defaults from two sources: the cached JSON, read and applied on an IO thread,
     * and a fresh server request. Errors while parsing the cached JSON go to the empty error
     * consumer.
     */
    @SuppressLint("CheckResult") private void loadColleagueData() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String colleagueJson = TeamCache.readString("colleague_data_json");
                emitter.onNext(colleagueJson);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String colleagueJson) throws Exception {
                        // On a first launch there is no cached JSON, so parsing is skipped.
                        if (!TextUtils.isEmpty(colleagueJson)) {
                            JSONObject json = new JSONObject(colleagueJson);
                            TeamCache.applyDefaults(json);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // do nothing
                    }
                });
        // The server's current settings replace the cached ones and are kept for the next start.
        NetworkManager.getInstance().sendRequest(new TeamSettingsRequest(new Response.ResponseCallback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject settings) {
                // The raw settings are cached before they are applied, so they are kept for the
                // next start even if applyDefaults throws.
                TeamCache.writeString("colleague_data_json", settings.toString());
                try {
                    TeamCache.applyDefaults(settings);
                } catch (Exception ignored) {
                }
            }

            @Override
            protected void onFail(NetworkException error) {
            }
        }));
    }

    private void registerMessageListener() {
        EventBusProvider.register(HomeMainFragmentActivity.this);
    }

    /**
     * From API 23 the fullscreen layout flag is added to the existing flags, so content draws
     * under the status bar; the transparent colour is set on every version. It is called from both
     * onCreate and onResume.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        StatusBarHelper.setStatusBarColor(this, R.color.transparent, false);
    }

    /**
     * Copies the signed-in user's fields and the current language into the module SDK, so that
     * module fragments created later work with this user.
     */
    private void syncCurrentUserToSdk() {
        UserWrapper sdkUser = new UserWrapper();
        sdkUser.setOpenId(Me.get().openId);
        sdkUser.setOid(Me.get().oId);
        sdkUser.setName(Me.get().name);
        sdkUser.setUserName(Me.get().userName);
        sdkUser.setEmail(Me.get().email);
        sdkUser.setState(136);
        sdkUser.setPhotoUrl(Me.get().photoUrl);
        ModuleManager.getInstance().setUser(sdkUser);
        ModuleManager.getInstance().setLanguage(LanguageConfig.getCurrentLanguage());
    }

    /**
     * When enabled, attaches this activity as callback and listener to the email module if that
     * module is present. onDestroy detaches it whenever the module exists.
     */
    private void bindEmailModule() {
        boolean enableEmail = TextUtils.equals("sampletenant", "kws");
        if (enableEmail) {
            ModuleEntry module = ModuleManager.getInstance().getModule("kws-email");
            if (module != null) {
                module.addCallback(this);
                module.addListener(this);
            }
        }
    }

    /**
     * The observer is attached before loadMenus so it receives the loaded list. Because it is
     * bound to this lifecycle, delivery happens only while the activity is started.
     */
    private void observeMenuData() {
        menuViewModel.getMenus().observe(this, menuObserver);
        menuViewModel.loadMenus(true);
    }

    private GroupCacheDao getUnreadDao() {
        if (this.unreadDao == null) {
            this.unreadDao = new GroupCacheDao(this);
        }
        return this.unreadDao;
    }

    /**
     * The message badge shows the total unread count when above zero. With no unread messages it
     * is -1 if there are recommended external friends, else 0. For example, 5 unread gives 5,
     * while 0 unread and 2 recommendations give -1. The feed badge is set from the cache only when
     * the menu has a feed tab.
     */
    private void refreshUnreadBadges() {
        if (menuAdapter == null) {
            return;
        }
        int unReadCount = getUnreadDao().getTotalUnreadCount();
        LogUtil.warn("footer_menu_message unReadCount = " + unReadCount );
        if (unReadCount > 0) {
            menuAdapter.setBadge(menuAdapter.indexOf(MenuType.MESSAGE), unReadCount);
        } else {
            menuAdapter.setBadge(menuAdapter.indexOf(MenuType.MESSAGE),
                    UserSettings.getRecommendExtFriendCount() > 0 ?
                            -1L : 0L);
        }
        if (menuAdapter.hasMenu(MenuType.FEED)) {
            menuAdapter.setBadge(menuAdapter.indexOf(MenuType.FEED),
                    TeamCache.readInt("colleague_unread_count"));
        }
    }

    /**
     * Only message, contacts and feed tabs are tracked. In personal space one event is sent with
     * the tab name; otherwise a tab-specific click id is used. Other menu types send nothing.
     */
    private void trackTabClick(int index) {
        TabMenuItem tab = tabMenuItems.get(index);
        switch (tab.menuType) {
            case MESSAGE:
                if (UserSettings.isPersonalSpace()) {
                    EventTracker.traceEvent("[G_personal_space]personal_space_tab_click", "message_tab");
                } else {
                    EventTracker.traceClick("bottombar_session");
                }
                break;
            case CONTACTS:
                if (UserSettings.isPersonalSpace()) {
                    EventTracker.traceEvent("[G_personal_space]personal_space_tab_click", "address_tab");
                } else {
                    EventTracker.traceClick("bottombar_contact");
                }
                break;
            case FEED:
                if (UserSettings.isPersonalSpace()) {
                    EventTracker.traceEvent("[G_personal_space]personal_space_tab_click", "circle_of_colleagues_tab");
                } else {
                    EventTracker.traceClick("bottombar_fellow");
                }
                break;
        }
    }

    /**
     * When the target tab already has the visible fragment, that fragment gets onTabRefresh.
     * Otherwise the fragment stored under the tab's key is reused, or a new one is made by menu
     * type: custom tabs from their app id, module tabs from the tab's own key, the rest from the
     * module registered for the type.
     */
    private void switchTab(int index) {
        // The index can come from a saved state or an intent while the menu list is empty or has
        // shrunk. Out-of-range indexes, such as -1 from indexOf for a missing menu, are ignored
        // instead of throwing.
        if (tabMenuItems == null || tabMenuItems.isEmpty() || index < 0 || index >= tabMenuItems.size()) {
            return;
        }
        // Stops when ActivityUtil reports the activity as invalid, so no fragment transaction is
        // started then.
        if (ActivityUtil.isActivityInvalid(this)) {
            return;
        }

        TabMenuItem tab = tabMenuItems.get(index);
        Fragment lastFragment = findFragment(currentMenuKey);
        Fragment targetFragment = findFragment(tab.getKey());

        // Reuse existing fragment if it's already added
        if (lastFragment != null && lastFragment == targetFragment) {
            if (TabFragment.class.isInstance(lastFragment)) {
                ((TabFragment) lastFragment).onTabRefresh(this);
            }
            setCurrentFragment(lastFragment);
        } else {
            // Create a new fragment based on menu type
            switch (tab.menuType) {
                case MESSAGE:
                    if (targetFragment == null) {
                        targetFragment = ModuleManager.getInstance().getModule(MenuType.MESSAGE.getKey()).createFragment();
                    }
                    ((NewMsgFragment) targetFragment).setContactsSelected(isContactsTabSelected());
                    break;
                case CONTACTS:
                    if (targetFragment == null) {
                        targetFragment = ModuleManager.getInstance().getModule(MenuType.CONTACTS.getKey()).createFragment();
                    }
                    EventTracker.traceClick("kpi_contact");
                    break;
                case FEED:
                    if (targetFragment == null) {
                        targetFragment = ModuleManager.getInstance().getModule(MenuType.FEED.getKey()).createFragment();
                    }
                    break;
                case WORKBENCH:
                    if (targetFragment == null) {
                        targetFragment = ModuleManager.getInstance().getModule(MenuType.WORKBENCH.getKey()).createFragment();
                    }
                    break;
                case APPLICATION:
                    if (targetFragment == null) {
                        targetFragment = ModuleManager.getInstance().getModule(MenuType.APPLICATION.getKey()).createFragment();
                    }
                    break;
                case CUSTOM:
                    if (targetFragment == null) {
                        targetFragment = CustomLightAppFragment.newInstance(tab.getAppId());
                    }
                    break;
                case MODULE:
                    if (targetFragment == null) {
                        targetFragment = ModuleManager.getInstance().getModule(tab.getKey()).createFragment();
                    }
                    break;
            }
        }
        // The fragment is shown under the tab key, which is how findFragment locates it on later
        // switches instead of creating a new one.
        showFragment(R.id.homemain_content_fg_layout, lastFragment, targetFragment, tab.getKey());
        setCurrentFragment(targetFragment);

        // Updated last, so the next switch treats this tab as the previous one.
        currentMenuKey = tab.getKey();
    }

    /**
     * Builds the tab bar: the shared list, the adapter and its tab listener, and a transparent
     * selector that hides the grid's default highlight. The view model comes from
     * ViewModelProviders, so it outlives configuration changes, and its menus are then observed.
     */
    private void initView() {
        tabDivider = findViewById(R.id.tab_divider);
        footerMenuGrid = (GridView) findViewById(R.id.footer_grid_menu);
        tabMenuItems = new ArrayList<>();
        menuAdapter = new TabMenuAdapter(this, tabMenuItems);
        menuAdapter.setTabListener(new TabMenuAdapter.TabListener() {
            @Override
            public void onTabSelected(int index) {
                if (mDestroyed) {
                    return;
                }

                // The adapter's selection changes only when a different tab is tapped. switchTab
                // still runs for the same index and refreshes that tab.
                if (index != menuAdapter.getCurrentIndex()) {
                    if (menuAdapter != null) {
                        menuAdapter.setSelectedIndex(index);
                    }
                }
                // Workbench taps send an extra click event, and tapping a custom tab clears its
                // badge.
                if(tabMenuItems.get(index).menuType == MenuType.WORKBENCH){
                    EventTracker.traceClick("FirstPage");
                }
                if(tabMenuItems.get(index).menuType==MenuType.CUSTOM){
                    setTabBadge(index,0);
                }
                trackTabClick(index);
                switchTab(index);
            }

            @Override
            public void onTabReselected(int index) {
                // A repeat tap on the current tab asks the message fragment, when it is the shown
                // fragment, to handle the reselect. Another shown fragment that implements
                // OrientationListener scrolls to top. Any other case is handled as a normal
                // selection.
                Fragment lastFragment = findFragment(currentMenuKey);
                Fragment currentFragment = findFragment(MenuType.MESSAGE.getKey());
                if (index == menuAdapter.getCurrentIndex()
                        && lastFragment != null && lastFragment == currentFragment) {
                    if (TabFragment.class.isInstance(lastFragment)) {
                        ((TabFragment) lastFragment).onTabReselected(HomeMainFragmentActivity.this);
                    }
                } else if (index == menuAdapter.getCurrentIndex()
                        && OrientationListener.class.isInstance(lastFragment)) {
                    ((OrientationListener) lastFragment).scrollToTop();
                } else {
                    onTabSelected(index);
                }
            }

            @Override
            public void onTabLongPress(int index) {

            }
        });
        footerMenuGrid.setAdapter(menuAdapter);
        footerMenuGrid.setSelector(new ColorDrawable(0));

        menuViewModel = ViewModelProviders.of(this).get(HomeMenuViewModel.class);
        observeMenuData();
    }

    /**
     * When the intent marks a rejected token, queued UI handler work is removed. Then either all
     * user data is wiped and phone login opens with the error message, or the user is logged out
     * with that error. Both paths finish this activity, which onCreate checks next.
     */
    private void handleKickOut(Intent intent) {
        boolean kickOut = intent.getBooleanExtra("bad_token_kick_out", false);
        if (kickOut) {
            MelvenixApplication.uiHandler.removeCallbacksAndMessages(1);
            String msg = intent.getStringExtra("bad_token_kick_out_error");
            if (intent.getBooleanExtra("bad_token_kick_out_is_user_info_wiped", false)) {
                AppNavigator.clearAllUserData(this);
                Bundle extras = new Bundle();
                extras.putString("ErrorMsg_Phone", msg);
                extras.putString("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
                AppNavigator.startActivityWithBundle(this, LoginActivity.class, extras);
            } else {
                AppNavigator.logout(this);
                AppNavigator.logoutWithError(getApplicationContext(), msg);
            }
            finish();
        }
    }

    private void handleLaunchIntent(Intent intent) {
        // With no intent, no data, or a URI without a host, only the update check runs. Upgrade
        // type 2 uses the plain (non-beta) check, and any other value uses the beta check.
        if (intent == null) {
            if (TeamCache.getUpgradeType() == 2) {
                UpgradeManager.getInstance().checkUpdate(this, false, 0);
            } else {
                checkBetaUpdate();
            }
            return;
        }

        Uri data = intent.getData();
        if (data != null) {
            String host = data.getHost();
            if (host == null) {
                if (TeamCache.getUpgradeType() == 2) {
                    UpgradeManager.getInstance().checkUpdate(this, false, 0);
                } else {
                    checkBetaUpdate();
                }
                return;
            }
            // A host of "start" does nothing more. Any other host is routed as a full URI scheme,
            // and in that case no update check runs.
            if (!host.equals("start")) {
                String uri = data.toString();
                SchemeRouter.openScheme(this, uri, null);
            }
        } else {
            if (TeamCache.getUpgradeType() == 2) {
                UpgradeManager.getInstance().checkUpdate(this, false, 0);
            } else {
                checkBetaUpdate();
            }
        }
    }

    /**
     * The extra is removed after reading, so handling the same intent again does not dispatch the
     * push twice. The value is passed on even when the extra was absent.
     */
    private void handlePushMessage(Intent intent) {
        pushMessage = (PushMessage) intent.getSerializableExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE");
        intent.removeExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE");
        PushDispatcher.dispatch(this, pushMessage);
    }

    /**
     * Sends the whole task to the background instead of finishing, so the back key leaves this
     * activity alive.
     */
    public boolean moveToBackground() {
        return moveTaskToBack(true);
    }

    public List<CommonAdList> getCommonAdList(){
        return commonAdList;
    }

    /**
     * Reports whether the menu list contains a contacts entry; which tab is selected is not
     * consulted.
     */
    public boolean isContactsTabSelected() {
        return menuAdapter != null && menuAdapter.hasMenu(MenuType.CONTACTS);
    }

    @Override public View getFooterView() {
        return footerMenuGrid;
    }

    @Override public void hideTabDivider() {
        if (tabDivider != null) {
            tabDivider.setVisibility(View.GONE);
        }
    }

    @Override public void showTabDivider() {
        if (tabDivider != null) {
            tabDivider.setVisibility(View.VISIBLE);
        }
    }

    public void openPopupMenu() {
        menuPopupHelper.show();
    }

    /**
     * The first argument is used as the tab position and the second as the badge value. Negative
     * positions, for example from indexOf on a missing menu, are ignored.
     */
    public void setTabBadge(int badge, int type) {
        if (badge >= 0) {
            menuAdapter.setBadge(badge, type);
        }
    }

    /**
     * Replaced on every tab switch, so only the latest shown fragment is referenced.
     */
    public void setCurrentFragment(Fragment fragment) {
        currentFragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Handles only the first back-key press, not key repeats. Order: close the popup menu, then
     * let the application fragment handle back, then the current TabFragment, and otherwise move
     * the task to the background. Back therefore never finishes this activity; other keys go to
     * the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (menuPopupHelper.isOpened()) {
                //关闭菜单
                menuPopupHelper.dismiss();
                return true;
            }

            if (currentMenuKey.equals(MenuType.APPLICATION.getKey())
                    && findFragment(currentMenuKey) instanceof XTApplicationFragmentFeatureV10) {
                XTApplicationFragmentFeatureV10 appFragment = (XTApplicationFragmentFeatureV10) findFragment(currentMenuKey);
                if (appFragment != null) {
                    appFragment.handleBackPress();
                }
                return true;
            }
            if (currentFragmentRef != null && currentFragmentRef.get() != null && currentFragmentRef.get() instanceof TabFragment) {
                if (((TabFragment) currentFragmentRef.get()).onBackPressed()) {
                    return true;
                }
            }

            moveToBackground();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void updateWorkbenchBadge(boolean isAdd) {
        if (menuAdapter == null) {
            return;
        }
        // The workbench badge is 1 only when isAdd is true, the cached unread flag is set and the
        // workbench is not the selected tab. For example, with the workbench selected it stays 0;
        // any other case also gives 0.
        menuAdapter.setBadge(menuAdapter.indexOf(MenuType.WORKBENCH),
                isAdd && TeamCache.isWorkBenchUnreadCount() && menuAdapter.getCurrentIndex() != menuAdapter.indexOf(MenuType.WORKBENCH)
                        ? 1L
                        : 0L);
    }

    /**
     * Adds the zoom transition to every finish, including finishHomeMain and the kick-out path.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * Results go first to the visible fragment, if it still exists, and then to the popup helper,
     * so both see requests either one started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragmentRef != null) {
            Fragment fragment = currentFragmentRef.get();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        menuPopupHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Kick-out handling comes before everything else, and setContentView comes before initView
     * looks up views. Two buses are registered: greenrobot EventBus here for the ERP and menu
     * events, and EventBusProvider in registerMessageListener for the otto-annotated handlers.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kick-out handling runs first. If the token was rejected, the activity finishes there.
        handleKickOut(getIntent());
        if (isFinishing()) {
            return;
        }
        checkContactPermission();

        setContentView(R.layout.fag_homemain_content);

        EventBus.getDefault().register(this);
        setTransparentStatusBar();
        AppPrefs.setLogin(true);
        syncPreferenceFlags();
        showCompanyGuide();
        showGesturePasswordIfNeeded();
        loadColleagueData();
        homeMainInstance = this;
        handleShareIntent();
        handleLaunchIntent(getIntent());
        initView();
        bindEmailModule();
        syncCurrentUserToSdk();
        registerScreenReceivers();
        handlePushMessage(getIntent());
        if (UserSettings.isReceiveMsgEnabled()) {
            PushManager.startPush(this);
        }
        subscribePublicAccounts();
        initErpSetting();

        new LaunchTracker().track(this);

        AdsCache.refreshAllAds("all");

        ScreenHelper.register(this);

        // The authority result is stored as the app-manager flag in the team cache; errors are
        // ignored.
        authorityModel.loadAuthority(new AuthorityModel.AuthorityCallback() {
            @Override
            public void onAuthorityResult(boolean hasAuth) {
                TeamCache.setAppManager(hasAuth);
            }

            @Override
            public void onAuthorityError(String error) {
            }
        });

        EventTracker.init();

        InviteReporter.reportLaunch();

        AppListHelper.reloadAppLists();
        AppListHelper.refreshAppList(false);
        // The debug flag is consumed once: tags are refreshed and the flag is cleared.
        if(ConfigHelper.debugFlag){
            TodoNoticeTagNetManager.getInstance().refreshTags();
            ConfigHelper.debugFlag = false;
        }
        registerMessageListener();
        AppStates.Stats.current = 0;
        AppStates.Stats.total = 0;

        //先重置一下群过滤时间
        if(AppPrefs.getBooleanPref("fetch_group_filter", false)){
            GroupFilterManager.setFetchTime(0L);
        }
        MessageSyncManager.getInstance().start();

        menuPopupHelper.onCreate();

        // The token request is sent only when no group fetch time is cached for the current user.
        // Its results are not used here.
        String lastFetchTime = Cache.getGroupLastFetchTime(RoleInfoStore.getInstance().getCurrentUserKey());
        if(TextUtils.isEmpty(lastFetchTime)){
            AuthTokenRequest request = new AuthTokenRequest(new Response.ResponseCallback<AuthTokenRequest.TokenResult>() {

                @Override
                protected void onSuccess(AuthTokenRequest.TokenResult data) {

                }

                @Override
                protected void onError(NetworkException error) {

                }
            });
            request.setParams(SdkConfig.getInstance().getOpenToken(), ConfigHelper.appClientId,
                DeviceIdProvider.getInstance().getDeviceId(),
                "");
            NetworkManager.getInstance().execute(request);
        }
        HomeBootstrap.init(this, false);
        CheckinUtils.refreshGroupCountState();
        SmartScheduleManager.getInstance().start();
    }


    /**
     * Stops the unread service, marks the activity destroyed, and unregisters from both buses. The
     * receiver is unregistered inside a try block whose exception is discarded. Email module hooks
     * are removed, and the IM session, popup helper and activity resources are released.
     */
    @Override protected void onDestroy() {
        GetUnreadService.stop(getApplicationContext());
        super.onDestroy();

        mDestroyed  = true;
        EventBus.getDefault().unregister(this);
        EventBusProvider.unregister(HomeMainFragmentActivity.this);

        RuntimeState.countP = 0;
        try {
            unregisterReceiver(lockScreenReceiver);
        } catch (Exception e) {}
        ListCacheHelper.clearCachedLists();
        ScreenHelper.unregister(this);
        UpgradeManager.getInstance().setCallback(null);
        ModuleEntry emailModule = ModuleManager.getInstance().getModule("kws-email");
        if (emailModule != null) {
            emailModule.removeCallback(this);
            emailModule.removeListener(this);
        }

        ImSessionManager.getInstance(this).release();
        menuPopupHelper.onDestroy();

        ActivityReleaser.release(this);
    }

    /**
     * Delivered on the main thread; it asks the view model to fetch ERP info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchErpInfo(ErpInfoEvent event){
        menuViewModel.fetchErpInfo();
    }

    /**
     * Pushes the event's menu data into the LiveData, which drives the same observer path as a
     * normal menu load. setValue needs the main thread, which ThreadMode.MAIN provides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchMenuInfo(MenuInfoEvent event){
        menuViewModel.getMenus().setValue(event.menuData);
    }

    /**
     * getIntent keeps returning the launch intent, because setIntent is not called here. The new
     * intent is checked for kick-out, then push data, then which tab to show.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleKickOut(intent);
        handlePushMessage(intent);
        onNewIntentControl(intent);
    }

    /**
     * Runs only when persons are cached and the adapter exists. The message extra selects the
     * message tab; otherwise the workbench is selected. A missing menu gives -1 and stops. The
     * local index shadows the field, which stays unchanged.
     */
    private void onNewIntentControl(Intent intent) {
        if (Cache.hasCachedPersons() && menuAdapter != null) {
            int currentIndex;
            if (intent.getBooleanExtra("intent_homeMain_goto_newsMsgfragment", false)) {
                currentIndex = menuAdapter.indexOf(MenuType.MESSAGE);
            }else {
                currentIndex = menuAdapter.indexOf(MenuType.WORKBENCH);
            }
            if (currentIndex < 0) {
                return;
            }
            if(currentIndex!=menuAdapter.getCurrentIndex()){
                menuAdapter.setSelectedIndex(currentIndex);
            }
            switchTab(currentIndex);
        }
    }

    /**
     * A grant for request 2002 refreshes the contact state and, if saveDisplayPhone was waiting,
     * fetches display numbers. Denials are ignored. Every result is also passed to
     * PermissionHelper for requests it made.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DialogHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                if (requestCode == 2002) {
                    refreshContactsState();
                    if(pendingPhoneDisplay){
                        PhoneContactManager.getInstance(HomeMainFragmentActivity.this).fetchDisplayNumbers();
                    }
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {

            }
        });

        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored index is used by the menu observer; a missing key gives 1, the same value
        // as nothing restored.
        currentIndex = savedInstanceState.getInt("CurrentIndex", 1);
    }

    /**
     * Reapplies the status bar style, resumes push, invite reporting and casting, and notifies the
     * popup helper.
     */
    @SuppressLint("CheckResult") @Override protected void onResume() {
        super.onResume();

        setTransparentStatusBar();

        // A VoiceEvent is posted after 400 ms; onUnreadChanged receives it and refreshes the
        // badges, so each resume updates the badge counts.
        MelvenixApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusProvider.post(new VoiceEvent());
            }
        }, 400L);
        PushManager.resumePush(this);
        InviteReporter.reportResume();
        CastManager.resume();
        menuPopupHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the adapter's selected index, which onRestoreInstanceState reads back into
        // currentIndex.
        if(menuAdapter != null){
            //保存当前的Tab索引值
            outState.putInt("CurrentIndex", menuAdapter.getCurrentIndex());
        }
    }

    /**
     * Subscribed through the otto annotation; the badge refresh is moved to the UI thread because
     * the event may arrive on another thread.
     */
    @com.squareup.otto.Subscribe
    public void onUnreadChanged(VoiceEvent event) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                refreshUnreadBadges();
            }
        });
    }

    /**
     * Without WRITE_CONTACTS the fetch is deferred: the pending flag is set and permission 2002
     * requested, and the grant callback does the fetch. With permission it fetches right away.
     */
    @com.squareup.otto.Subscribe
    public void saveDisplayPhone(GroupEvent event) {
        if (!DialogHelper.hasPermissions(this, android.Manifest.permission.WRITE_CONTACTS)) {
            pendingPhoneDisplay = true;
            DialogHelper.requestPermissions(this, 2002, android.Manifest.permission.WRITE_CONTACTS);
        } else {
            PhoneContactManager.getInstance(this).fetchDisplayNumbers();
        }
    }
}
