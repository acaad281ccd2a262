/*
 * Shows a public account's profile for the intent's userId: name, avatar, note, follow button,
 * push switch, and a messages row with an unread badge. onCreate finds views, then initData seeds
 * the subscribe status from an optional passed PersonDetail, looks up the account's cached group
 * on an io thread, and, unless the id is the current user's, fetches fresh details behind a
 * loading dialog. showPersonDetail turns a PersonDetail into visibilities and calls bindViews for
 * text and listeners; the follow and push toggles send requests, write the result to the person
 * cache and re-render. finish reports the final subscribe state to the caller.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.AppLauncher;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.message.conversation.EmptyResponse;
import com.dornemex.eas.eclite.message.conversation.SubscribePublicAccountRequest;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.galvonex.common.util.ThreadUtils;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.publicaccounts.PublicAccountUnreadEvent;
import com.galvonex.publicaccounts.requests.PublicAccountPushEnableRequest;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class PublicInfoActivity extends SwipeBackActivity {

    /**
     * Filled from extras, where a missing key yields null rather than this empty default; isSelf
     * compares it with TextUtils.equals, which tolerates null.
     */
    private String userId = "";
    private String groupId = "";
    private boolean fromChat = false;

    /**
     * Subscribe value from the passed header, where 0 means subscribed; loadPublicInfo copies it
     * onto the fetched record, so with no header it stays 0 and the account shows as subscribed.
     */
    private int subscribeStatus = 0;
    private int realManagerStatus = 0;

    private LinearLayout infoLayout;

    private LinearLayout userMessageLayout;
    private LinearLayout pushLayout;
    private TextView pushTipsText;
    private TextView badgeTagText;
    private Badge badgeView;
    private SwitchCompat pushSwitch;

    private TextView nameText;
    private TextView noteText;
    private TextView introduceText;
    private ImageView headImage;
    private Button attentionButton;

    private View adminLayout;
    private TextView adminSummaryText;

    private PersonDetail personDetail;
    /**
     * Cached group of this account, set on an io thread by loadManagerStatus; showPersonDetail
     * uses its manager flag and unsubscribing deletes it from the group cache, both tolerating
     * null.
     */
    public Group group;
    public boolean isSubscribed;
    private LoadingDialog progressDialog;
    /**
     * Set from the sticky unread event; read only when showPersonDetail shows the messages row, to
     * decide whether to draw the badge.
     */
    private boolean unreadFlag;

    private void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            userId = extras.getString("userId");
            groupId = extras.getString("groupId");
            fromChat = extras.getBoolean("isFromChat");
            personDetail = (PersonDetail) extras.getSerializable("header");
        }

        // A passed header is not rendered; it only seeds the subscribe status and the group
        // lookup, and for another account it is replaced by the fetched details.
        if (personDetail != null) {
            subscribeStatus = personDetail.subscribe;
            realManagerStatus = personDetail.manager;
            loadManagerStatus(personDetail);
        }

        // For another account the info area stays hidden until fetched details reach
        // showPersonDetail; for the current user nothing is fetched.
        if (!isSelf()) {
            infoLayout.setVisibility(View.GONE);
            loadPublicInfo(userId);
        }
    }

    private void findViews() {
        infoLayout = (LinearLayout) findViewById(R.id.ly_publicinfo);
        adminLayout = findViewById(R.id.lay_admin_show);
        adminSummaryText = (TextView) findViewById(R.id.tx_admin_summary);
        nameText = (TextView) findViewById(R.id.public_info_name);
        headImage = (ImageView) findViewById(R.id.iv_userhead);
        attentionButton = (Button) findViewById(R.id.public_attention_unfollow_btn);
        noteText = (TextView) findViewById(R.id.portal_app_detail_con);
        introduceText = (TextView) findViewById(R.id.tv_introduce);
        userMessageLayout = (LinearLayout) findViewById(R.id.li_user_message);
        pushLayout = (LinearLayout) findViewById(R.id.li_enable_push);
        pushTipsText = (TextView) findViewById(R.id.tv_push_tips);
        badgeTagText = (TextView) findViewById(R.id.tv_badge_tag);
        pushSwitch = (SwitchCompat) findViewById(R.id.switch_push);
    }


    /**
     * Called from showPersonDetail after visibilities are set. The catch-all means a null
     * personDetail or missing view only prints a stack trace and leaves the remaining views
     * unbound.
     */
    private void bindViews() {
        try {
            nameText.setText(personDetail.name);
            ImageLoaderUtils.loadRoundedOrCircle(this, personDetail.photoUrl, headImage, R.drawable.app_img_app_normal, true);

            attentionButton.setText(isSubscribed ? getString(R.string.ext_558) : getString(R.string.ext_559));
            attentionButton.setOnClickListener(attentionClickListener);
            if (isSubscribed) {
                attentionButton.setTextColor(getResources().getColor(R.color.fc4));
                attentionButton.setBackgroundResource(R.drawable.selector_btn_common_white);

            } else {
                attentionButton.setTextColor(getResources().getColor(R.color.fc6));
                attentionButton.setBackgroundResource(R.drawable.selector_btn_common_login);
            }
            userMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openPublicAccountMsg(PublicInfoActivity.this, group,
                            userId);
                }
            });

            // This overrides the push row visibility set by showPersonDetail: e.g. canUnsubscribe
            // 1 but not subscribed shows the row there and hides it here.
            if (isSubscribed && personDetail.canUnsubscribe == 1) {
                pushLayout.setVisibility(View.VISIBLE);
                pushTipsText.setVisibility(View.VISIBLE);
                // The switch is on when reject is false; on the first bind the listener is
                // attached only after setChecked, so the initial state sends no request.
                pushSwitch.setChecked(!personDetail.reject);
                pushSwitch.setOnCheckedChangeListener(pushCheckListener);
            } else {
                pushLayout.setVisibility(View.GONE);
                pushTipsText.setVisibility(View.GONE);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        // Posted to the main handler because the fetch callback may run off the main thread; the
        // checks cover a dialog already closed in onDestroy.
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, 666);
    }

    private boolean isSelf() {
        return TextUtils.equals(userId, Me.get().id);
    }

    private View.OnClickListener attentionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (personDetail != null) {
                toggleSubscribe();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener pushCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean isCheck) {
            togglePush();
        }
    };

    private void showBadge() {
        // Created once and bound to the tag text, so repeated renders reuse the same badge.
        if (badgeView == null) {
            badgeView = new QBadgeView(PublicInfoActivity.this)
                    .bindTarget(badgeTagText)
                    .setBadgeBackgroundColor(getResources().getColor(R.color.yzj_point_color))
                    .setBadgeTextSize(8.0F, true)
                    .setBadgeGravity(Gravity.CENTER)
                    .setShowShadow(false);
        }
        badgeView.setBadgeNumber(-1);
    }

    /**
     * Runs after the switch already shows its new state: checked (push on) sends action "del",
     * unchecked sends "add". E.g. switching off sends "add", and on success stores reject = true
     * in the person cache; a failed response or an error flips the switch back and shows a network
     * toast.
     */
    private void togglePush() {
        if (personDetail == null) {
            return;
        }
        PublicAccountPushEnableRequest request = new PublicAccountPushEnableRequest();
        request.action = pushSwitch.isChecked() ? "del" : "add";
        request.pid = personDetail.id;
        // Captured before sending so the cached value matches the request even if the switch moves
        // again before the response.
        final boolean reject = !pushSwitch.isChecked();
        // Results are observed on the main thread because both handlers touch the switch or show
        // toasts.
        NetworkManager.getInstance().sendRequest(request)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> response) throws Exception {
                        if (!response.isSuccess()) {
                            revertPushSwitch();
                            ToastUtils.showToast(PublicInfoActivity.this, R.string.request_no_network_1);
                        } else {
                            // Kept with the cached account, which the next opening reads first.
                            personDetail.reject = reject;
                            PersonCacheDao2.getInstance().updateReject(personDetail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        revertPushSwitch();
                        ToastUtils.showToast(PublicInfoActivity.this, R.string.request_no_network_1);
                    }
                });
    }

    /**
     * revert push switch
     */
    private void revertPushSwitch() {
        // The listener is removed around setChecked so the revert does not call togglePush and
        // send a second request.
        pushSwitch.setOnCheckedChangeListener(null);
        pushSwitch.setChecked(!pushSwitch.isChecked());
        pushSwitch.setOnCheckedChangeListener(pushCheckListener);
    }

    /**
     * Only reached with a non-null personDetail, via attentionClickListener. The request carries 0
     * when subscribed and 1 when not, the inverse of the subscribe field written on success; a
     * response that is not ok changes nothing.
     */
    private void toggleSubscribe() {
        SubscribePublicAccountRequest request = new SubscribePublicAccountRequest();
        request.setId(personDetail.id);
        request.setData(isSubscribed ? 0 : 1);
        NetworkExecutor.execute(this, request, new EmptyResponse(), new TaskCallback() {
            @Override
            public void onSuccess(Object resp) {
                handleResponse((BaseJsonResponse) resp);
            }

            void handleResponse(BaseJsonResponse resp) {
                if (resp.isOk()) {
                    String eventCode;

                    // Unsubscribing sets subscribe to 1, meaning not subscribed; with a cached
                    // group, the group is dropped from the cache and the group list is told by
                    // broadcast to refresh.
                    if (isSubscribed) {
                        eventCode = "pubacc_favorite_off";
                        personDetail.subscribe = 1;
                        if (group != null) {
                            //将群从群列表中删除
                            GroupCacheItem.deleteGroup(group.groupId);
                            //通知更新群列表
                            Intent refListIntent = new Intent("com.dornemex.xt.tab_group_list_ref");
                            refListIntent.putExtra("groupId", group.groupId);
                            sendBroadcast(refListIntent);
                            //若是从聊天室进来的，退出聊天
                            if (fromChat) {
                                Intent closeChatActivity = new Intent("com.dornemex.xt.chatactivity_close");
                                closeChatActivity.putExtra("groupId", groupId);
                                sendBroadcast(closeChatActivity);
                            }
                        }
                        ToastUtils.showMessage(MelvenixApplication.getContext(), ContextUtils.getString2(R.string.cancel_subscribe_success));
                    } else {
                        eventCode = "pubacc_favorite_on";
                        personDetail.subscribe = 0;
                        ToastUtils.showMessage(MelvenixApplication.getContext(), ContextUtils.getString2(R.string.subscribe_success));
                    }
                    EventTracker.trackEvent(eventCode);
                    PersonCacheDao2.getInstance().updateSubscribe(personDetail);
                    // Re-rendering recomputes isSubscribed from the updated field, which flips the
                    // button text, colours and push row.
                    showPersonDetail(personDetail);

                }
            }
        });
    }

    private void loadPublicInfo(String pId) {
        // Outside touches do not close the dialog; it is closed only by dismissProgressDialog or
        // onDestroy.
        progressDialog = new LoadingDialog(this, R.style.v9DialogStyle);
        progressDialog.setMessage(getString(R.string.public_account_info_loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        AppLauncher.fetchPersonDetail(this, pId, 0, new AppLauncher.PersonLoadCallback() {

            @Override
            public void onPersonLoaded(final PersonDetail personDetail) {
                dismissProgressDialog();
                if (personDetail != null) {
                    PublicInfoActivity.this.personDetail = personDetail;
                    // The fetched subscribe value is replaced by the header's, so the caller's
                    // status drives the follow button.
                    PublicInfoActivity.this.personDetail.subscribe = subscribeStatus;
                    // Rendering goes through runOnUiThread, so views are touched on the main
                    // thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPersonDetail(PublicInfoActivity.this.personDetail);
                        }
                    });

                } else {
                    ToastUtils.showMessage(MelvenixApplication.getContext(), ContextUtils.getString2(R.string.public_account_info_loading_fail));
                }

            }
        });
    }

    /**
     * On an io thread, finds the account's group in cache by the person id and emits the manager
     * value of its first participant; the group field is set even when no participant is found. An
     * empty id or uncached group emits nothing, and errors are dropped.
     */
    private void loadManagerStatus(final PersonDetail person) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Integer> emitter) throws Exception {
                if (!TextUtils.isEmpty(person.id)) {
                    group = Cache.loadGroupById(person.id);
                    if (null != group) {
                        List<PersonDetail> users = GroupCacheDao.loadPaticipant(group.groupId);
                        if (null != users && !users.isEmpty()) {
                            emitter.onNext(users.get(0).manager);
                        }
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        com.galvonex.logsdk.LogUtil.d("publicacc", "get the realManagerStatus from cache -- " + realManagerStatus);
                        // Runs on the io thread, as no observeOn is applied.
                        realManagerStatus = integer;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * isSubscribed comes from subscribe == 0. A manager flag of 1 on the person shows the messages
     * row; a cached group with manager flag 1 replaces the follow button with an admin summary
     * naming the account three times. Otherwise canUnsubscribe 0 hides the follow button and push
     * row and any other value shows them. The current user, or a null person, only gets a failure
     * toast.
     */
    private void showPersonDetail(PersonDetail personDetail) {
        if (!isSelf()) {
            if (personDetail != null) {
                isSubscribed = personDetail.subscribe == 0;
                infoLayout.setVisibility(View.VISIBLE);
                String userName = personDetail.name;

                if (personDetail.manager == 1) {
                    userMessageLayout.setVisibility(View.VISIBLE);
                    if (unreadFlag) {
                        showBadge();
                    }
                } else {
                    userMessageLayout.setVisibility(View.GONE);
                }

                if (group != null && group.manager == 1) {
                    adminLayout.setVisibility(View.VISIBLE);
                    adminSummaryText.setVisibility(View.VISIBLE);
                    attentionButton.setVisibility(View.GONE);
                    String s = String.format(getString(R.string.ext_556), userName, userName, userName);
                    adminSummaryText.setText(s);
                } else {
                    adminLayout.setVisibility(View.GONE);
                    adminSummaryText.setVisibility(View.GONE);
                    if (personDetail.canUnsubscribe == 0) {
                        attentionButton.setVisibility(View.GONE);
                        pushLayout.setVisibility(View.GONE);
                        pushTipsText.setVisibility(View.GONE);
                    } else {
                        attentionButton.setVisibility(View.VISIBLE);
                        pushLayout.setVisibility(View.VISIBLE);
                        pushTipsText.setVisibility(View.VISIBLE);
                    }
                }

                bindViews();
                // A note equal to the literal text "null" counts as empty, and then the
                // introduction line shows a fixed string instead.
                if (StringUtils2.isNotEmpty(personDetail.note) && !"null".equals(personDetail.note)) {
                    noteText.setText(personDetail.note);
                } else {
                    noteText.setText("");
                    introduceText.setText(R.string.ext_557);
                }
            } else {
                ToastUtils.showToast(this, R.string.loading_traceless_failed_im);
            }
        } else {
            ToastUtils.showToast(this, R.string.loading_traceless_failed_im);
        }
    }

    /**
     * Always returns RESULT_OK; when the account can be unsubscribed, the "subscribe" extra
     * carries 0 if subscribed and 1 if not, matching PersonDetail.subscribe.
     */
    @Override
    public void finish() {

        if (personDetail != null && personDetail.canUnsubscribe == 1) {
            Intent intent = new Intent();
            if (isSubscribed) {
                intent.putExtra("subscribe", 0);
            } else {
                intent.putExtra("subscribe", 1);
            }
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        super.finish();
        // Called after super.finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.hold,
                R.anim.activity_out_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fag_xtpublic_info);
        setupSwipeBack(this);
        // Views must be found before initData, which hides the info area and shows the loading
        // dialog.
        findViews();
        initData();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it is not left on a destroyed window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes through finish so the subscribe result and exit animation are applied.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sticky, so the last posted unread state arrives as soon as onCreate registers, and later
     * events update it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPublicAccountUnreadEvent(PublicAccountUnreadEvent event) {
        unreadFlag = event.hasUnread;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.ext_555);
        titleBar.setRightBtnStatus(View.INVISIBLE);
    }

}
