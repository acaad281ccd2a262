/*
 * Runs the live-broadcast screen state as an activity-scoped ViewModel: it turns room events and
 * user actions into values on a LiveDataHolder that the UI observes. The constructor takes the
 * live model from the LiveSessionHelper singleton, and init registers three room callbacks on
 * AvMainHelper plus a main-screen listener on LiveSessionHelper. initIntent then picks a create or
 * join ready helper, and that helper's onReady loads people and assigns the role. Room callbacks,
 * main-screen swaps and user actions share the connect list, the sub-video slots, the unread
 * counter and the disableUpdateUI flag. close and onCleared both end in removeAllData, which
 * unregisters the same listener instances that init added.
 */
package com.galvonex.meeting.live.busi.ing.home.vm;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.av.bean.MsgParamsBean;
import com.galvonex.meeting.av.callback.AvCallbackAdapter;
import com.galvonex.meeting.av.callback.MemberStatusAdapter;
import com.galvonex.meeting.av.callback.MemberStatusListener;
import com.galvonex.meeting.av.callback.TencentCmdAdapter;
import com.galvonex.meeting.av.callback.TencentCmdListener;
import com.galvonex.meeting.av.callback.TencentMsgAdapter;
import com.galvonex.meeting.av.callback.TencentMsgListener;
import com.galvonex.meeting.av.helper.AbsHeartBeatSender;
import com.galvonex.meeting.av.helper.RoomCmdSender;
import com.galvonex.meeting.av.helper.RoomMsgSender;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.helper.main.LiveRole;
import com.galvonex.meeting.av.home.AbsAVViewModelImpl;
import com.galvonex.meeting.av.rotation.ScreenRotationHelper;
import com.galvonex.meeting.av.widget.VideoParams;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.common.helper.PersonSyncHelper;
import com.galvonex.meeting.common.bean.LivePerson;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.meeting.common.track.MeetingTracker;
import com.galvonex.meeting.live.LiveDeviceHelper;
import com.zennonia.yzj.R;
import com.galvonex.meeting.live.busi.ing.bean.LivePersonEvent;
import com.galvonex.meeting.live.busi.ing.bean.LivingMsgBean;
import com.galvonex.meeting.live.busi.ing.bean.RequestMicProgress;
import com.galvonex.meeting.live.busi.ing.bean.VideoParamsWrapper;
import com.galvonex.meeting.live.busi.ing.floating.LiveFloatManager;
import com.galvonex.meeting.live.busi.ing.floating.LiveWindowManager;
import com.galvonex.meeting.live.busi.ing.helper.LikeMsgHelper;
import com.galvonex.meeting.live.busi.ing.helper.LiveAutoOrientationHelper;
import com.galvonex.meeting.live.busi.ing.helper.LiveSessionHelper;
import com.galvonex.meeting.live.busi.ing.helper.LiveSubVideoHelper;
import com.galvonex.meeting.live.busi.ing.helper.ShareTypeHelper;
import com.galvonex.meeting.live.busi.ing.helper.broadcast.CreatorVideoBroadcast;
import com.galvonex.meeting.live.busi.ing.helper.broadcast.GuestVideoBroadcast;
import com.galvonex.meeting.live.busi.ing.helper.broadcast.IVideoBroadcast;
import com.galvonex.meeting.live.busi.ing.helper.ready.CreateReadyHelper;
import com.galvonex.meeting.live.busi.ing.helper.ready.JoinReadyHelper;
import com.galvonex.meeting.live.busi.ing.helper.ready.LiveReadyHelper;
import com.galvonex.meeting.live.busi.inviteconnect.InviteConnectHolder;
import com.galvonex.meeting.live.busi.member.MemberResultHolder;
import com.galvonex.meeting.live.request.LiveRequestHelper;
import com.galvonex.meeting.live.request.model.LiveCtoModel;
import com.galvonex.meeting.live.request.model.LiveShareCtoModel;
import com.galvonex.meeting.live.request.model.LiveUserCtoModel;
import com.galvonex.meeting.live.unify.LiveMeetingOpenLive;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.permission.OverlayPermissionHelper;
import com.galvonex.utils.CountDownHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 直播VM
 */
public class LiveViewModelImpl extends AbsAVViewModelImpl
        implements ILiveViewModel {

    /**
     * Request codes that onActivityResult switches on: INVITE and ALL each have a case there, and
     * any other code falls to the default branch, which does nothing.
     */
    public static final int REQUEST_CODE_INVITE = 1001; //邀请连麦
    public static final int REQUEST_CODE_ALL = 1002; //所有成员页
    public static final int REQUEST_CODE_SHARE = 1003; //邀请其它人分享

    private static final String TAG = LiveViewModelImpl.class.getSimpleName();

    /**
     * Holds the LiveData members the UI observes; the state changes in this class are published by
     * calling setValue on them, or add for messages.
     */
    private LiveDataHolder liveDataInstance;

    /**
     * Resolves uids to LivePerson objects through callbacks, so most handlers here do their real
     * work inside onLoaded, after the person has loaded. It is cleared in removeAllData.
     */
    private PersonSyncHelper personSyncHelper;
    /**
     * Tracks connect requests, invitations and connected people. Its limit is set from the max
     * video count in init, the same number that sizes liveSubVideoHelper.
     */
    private IConnectPeople iConnectPeople;
    /**
     * Tracks the creator, the provider, online people and invitees; its getCount supplies the
     * online count shown in the UI.
     */
    private IAllPeople iAllPeople;

    private LiveAutoOrientationHelper liveAutoOrientationHelper; //方向管理者
    private IVideoBroadcast iVideoBroadcast; //视频广播
    private LiveSubVideoHelper liveSubVideoHelper; //子大屏管理者
    /**
     * Drives the 25-second progress shown after requestMic; it is stopped on acceptance and again
     * in removeAllData.
     */
    private CountDownHelper requestTimerHelper; //请求计时助手

    /**
     * Angle last applied in onConfigurationChanged; it starts at 0, matching the initial screen
     * rotation set in onReady.
     */
    private int lastScreenRotation; //上一次屏幕旋转角度

    /**
     * Set by requestMic so onRequestMicAccepted can tell an answer to this user's own request,
     * which goes straight on video, from an invitation, which the UI is asked to show.
     */
    private boolean hadRequestMic; //已发起请求连麦

    /**
     * Set by readyShowCommentEdit and consumed by changeViewHeight, so only the first positive
     * height after the editor opens is published.
     */
    private boolean flagComment;

    private LiveCtoModel liveCtoModel;

    /**
     * Raised once per incoming connect request, lowered once per agreed request and zeroed by
     * cleanUnReadConnectMsg; whether it is above zero drives the unread-connect flag.
     */
    private int unreadConnectMsgCount; //未读的连麦消息
    /**
     * Set by close and processMeetingEnd; MemberStatusCallback returns at once while it is set, so
     * video changes during exit don't reach the views.
     */
    private boolean disableUpdateUI; //禁止同腾讯云同步ui

    /**
     * Makes initIntent run once per ViewModel, which outlives activity recreation, so a recreated
     * activity passing its intent again does not rejoin the room.
     */
    private boolean hasProcessIntent = false;

    /**
     * The callbacks are held as fields so removeAllData can remove the exact instances that init
     * added.
     */
    private TencentCmdListener onTencentCmdCallback;
    private MemberStatusListener onTencentMemberStatusCallback;
    private TencentMsgListener onTencentMsgCallback;
    private LiveReadyHelper liveReadyHelper;

    /**
     * Kept for the same reason: init adds it to LiveSessionHelper and removeAllData removes it.
     */
    private LiveSessionHelper.MainScreenChangeListener onMainScreenChangeListener;

    /**
     * Returns the instance scoped to this activity; repeat calls from the same activity get the
     * same object, built by the no-argument constructor below.
     */
    public static ILiveViewModel get(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(LiveViewModelImpl.class);
    }

    public LiveViewModelImpl() {
        // Both the superclass and the field read the live model from the LiveSessionHelper
        // singleton, so the session must hold it before the first get call.
        super(LiveSessionHelper.getInstance().getLiveCtoModel());
        liveCtoModel = LiveSessionHelper.getInstance().getLiveCtoModel();
        liveDataInstance = new LiveDataHolder();
        personSyncHelper = new PersonSyncHelper();
        iConnectPeople = new ConnectPeople();
        iAllPeople = new AllPeople();
        onTencentCmdCallback = new CmdCallback();
        onTencentMemberStatusCallback = new MemberStatusCallback();
        onTencentMsgCallback = new ChatMessageCallback();
        liveAutoOrientationHelper = new LiveAutoOrientationHelper();
        onMainScreenChangeListener = new MainScreenListener();
        requestTimerHelper = new CountDownHelper();


        // Registers a LiveMeetingOpenLive wrapping this live model with the MeetingCenter
        // singleton.
        MeetingCenter.getInstance().register(new LiveMeetingOpenLive(liveCtoModel));
        // init must run last because it uses every helper created above.
        init();
    }

    @Override
    protected void closeFloatBall() {
        LiveFloatManager.getInstance().hide();
    }

    private void init() {
        // The broadcast strategy depends on whether the current user is the creator; the sub-video
        // helper gets as many slots as the live model allows videos.
        iVideoBroadcast = liveCtoModel.isCreator() ? new CreatorVideoBroadcast() : new GuestVideoBroadcast();
        liveSubVideoHelper = new LiveSubVideoHelper(liveCtoModel.getMaxVideoCount());

        // From here on, room commands, member status changes and chat messages reach the inner
        // classes at the end of this class.
        AvMainHelper.getInstance().getListeners()
                .addListener(onTencentCmdCallback)
                .addListener(onTencentMemberStatusCallback)
                .addListener(onTencentMsgCallback);

        // When someone is reported busy, their sub-video slot is freed. removePerson returns -1 if
        // they held no slot, and then nothing is published; otherwise that slot is emptied, the
        // connect list is republished and a tip with the person's name is shown.
        iConnectPeople.setOnBusyListener(new IConnectPeople.OnBusyListener() {
            @Override
            public void onBusy(LivePerson livePerson) {
                int watchedIndex = liveSubVideoHelper.removePerson(livePerson);
                if (watchedIndex != -1) {
                    liveDataInstance.getSubVideo().setValue(VideoParamsWrapper.emptySub(watchedIndex));
                    liveDataInstance.getConnectPeopleData().setValue(iConnectPeople);
                    liveDataInstance.getTip().setValue(
                            ContextUtils.formatString(R.string.meeting_tip_format_busy, livePerson.getPersonDetail().name));
                }
            }
        });

        // Forwards the orientation helper's landscape flag and rotation angle straight into
        // LiveData.
        liveAutoOrientationHelper.setOnOrientationListener(new LiveAutoOrientationHelper.OnOrientationListener() {
            @Override
            public void onLandscapeChanged(boolean isLandscape) {
                //通知界面
                liveDataInstance.getLandscape().setValue(isLandscape);
            }

            @Override
            public void onAngleChanged(int angle) {
                //通知界面
                liveDataInstance.getRotationAngle().setValue(angle);
            }
        });

        iConnectPeople.setMaxConnectCount(liveCtoModel.getMaxVideoCount());

        // The creator and provider load in the background; only the creator fetches the invitee
        // list.
        updateCreatorAndMe();
        if (isCreator()) {
            refreshInvitedUser();
        }

        // Every main-screen change reported by the session helper now runs swapMain through
        // MainScreenListener.
        LiveSessionHelper.getInstance().addMainScreenChangeListener(onMainScreenChangeListener);
    }

    @Override
    public LiveCtoModel getLiveCtoModel() {
        return liveCtoModel;
    }

    @Override
    public void initIntent(Intent intent) {
        if (hasProcessIntent) {
            return;
        }
        hasProcessIntent = true;
        // A missing extra reads as false, so the default path is joining rather than creating.
        boolean isCreate = intent.getBooleanExtra("IS_FROM_CREATE", false);
        // The ready helper is built before the branches because update(param, data) uses it on
        // every path, including the suspended path, where it is created but never started.
        initReadyHelper(isCreate);
        if (isCreate) {
            liveDataInstance.getFromCreate().setValue(true);
        } else {
            liveDataInstance.getFromCreate().setValue(false);
            // Only a joining user checks IS_FROM_SUSPENDED. For example, create=false with
            // suspended=true refreshes and shows the TIP extra without joining again, while
            // create=true ignores the suspended extra and goes on to loginAndJoin.
            boolean isRefresh = intent.getBooleanExtra("IS_FROM_SUSPENDED", false);
            if (isRefresh) {
                refresh();
                String tip = intent.getStringExtra("TIP");
                liveDataInstance.getSuspendTip().setValue(tip);
                return;
            }
        }
        loginAndJoin();
    }

    private void initReadyHelper(boolean isCreate) {
        // CreateReadyHelper for the creator and JoinReadyHelper otherwise; both report through the
        // same Listener.onReady.
        liveReadyHelper = isCreate ? new CreateReadyHelper(liveCtoModel) : new JoinReadyHelper(liveCtoModel);
        liveReadyHelper
                .setListener(new LiveReadyHelper.Listener() {

                    @Override
                    public void onReady(List<String> uids, String pwd) {
                        // The creator makes their own open id the main screen, with type 1, before
                        // anything else is loaded.
                        if (isCreate) {
                            liveCtoModel.refreshMain(Me.get().openId, 1);
                        }
                        // Online people load in the background; the count and the connect list
                        // update only when they arrive.
                        personSyncHelper.loadPeople(uids, new PersonSyncHelper.PersonListCallback() {
                            @Override
                            public void onLoaded(List<LivePerson> people) {
                                iAllPeople.setOnlinePeople(people);
                                liveDataInstance.getOnlineCount().setValue(iAllPeople.getCount());

                                if (iConnectPeople.updateOnline(people)) {
                                    //连麦数据更新了
                                    liveDataInstance.getConnectPeopleData().setValue(iConnectPeople);
                                }
                            }
                        });
                        // These steps run at once without waiting for the people load: the 2059
                        // command is sent, rotation is reset to 0, and update assigns the role and
                        // requests views.
                        RoomCmdSender.sendCmd2059();
                        liveDataInstance.getScreenRotation().setValue(0);//初始化设置为0
                        update();
                    }
                });
    }

    private void refreshInvitedUser() {
        // Invitee ids are stored first, then the full people are loaded and stored once they
        // arrive.
        LiveRequestHelper.fetchLiveInvitees(liveCtoModel.getYzjRoomId(), new MeetingRequestCallback<LiveUserCtoModel>() {
            @Override
            protected void onSuccess(LiveUserCtoModel ctoModel) {
                super.onSuccess(ctoModel);
                iAllPeople.setInviteeIds(ctoModel.getInviteeIds());
                personSyncHelper.loadPeople(ctoModel.getInviteeIds(), new PersonSyncHelper.PersonListCallback() {
                    @Override
                    public void onLoaded(List<LivePerson> people) {
                        iAllPeople.setInvitees(people);
                    }
                });
            }
        });
    }

    private void updateCreatorAndMe() {
        // setCreator and setProvider return true when the stored person changed, and only then is
        // the online count republished.
        personSyncHelper.loadPerson(liveCtoModel.getCreatorUid(), new PersonSyncHelper.PersonCallback() {
            @Override
            public void onLoaded(LivePerson person) {
                if (iAllPeople.setCreator(person)) {
                    liveDataInstance.getOnlineCount().setValue(iAllPeople.getCount());
                }
            }
        });

        // The provider is loaded only when its uid differs from the creator's; otherwise the
        // creator load above is the only one.
        if (!TextUtils.equals(liveCtoModel.getProviderUsrId(), liveCtoModel.getCreatorUid())) {
            personSyncHelper.loadPerson(liveCtoModel.getProviderUsrId(), new PersonSyncHelper.PersonCallback() {
                @Override
                public void onLoaded(LivePerson person) {
                    if (iAllPeople.setProvider(person)) {
                        liveDataInstance.getOnlineCount().setValue(iAllPeople.getCount());
                    }
                }
            });
        }
    }

    @Override
    public void loginAndJoin() {
        // Only the master auto-rotates. start begins the ready sequence that ends in onReady.
        liveAutoOrientationHelper.setAutoRotate(isMaster());
        liveReadyHelper.start();
    }

    @Override
    public void requestMic() {
        MeetingTracker.forGuest().trace("MeetingLive_AskConnect");

        // The request is sent, flagged for onRequestMicAccepted, logged as a local message, and a
        // countdown starts.
        RoomCmdSender.requestMic();
        hadRequestMic = true;
        addText(LivingMsgBean.ofRequestMic());

        startRequestTimer();
    }

    private void startRequestTimer() {
        // A single 25000 ms run with a 20 ms interval. onIrregularTick maps the remaining time to
        // a percentage: with 10000 ms left, (25000-10000)*100/25000 = 60. onTick resets the bar to
        // 0 with the label "25", and onFinish clears it.
        requestTimerHelper.setRepeat(false).setListener(new CountDownHelper.SimpleListener() {
            @Override
            public void onIrregularTick(long irregularLeftMillis, String leftTime) {
                super.onIrregularTick(irregularLeftMillis, leftTime);
                int progress = (int) ((25000 - irregularLeftMillis) * 100 / 25000);
                liveDataInstance.getRequestMicProgress().setValue(RequestMicProgress.of(progress,
                        ContextUtils.formatString(R.string.meeting_request_mic_format_time, leftTime)));
            }

            @Override
            public void onTick(long leftMillis, String leftTime) {
                super.onTick(leftMillis, leftTime);
                liveDataInstance.getRequestMicProgress().setValue(RequestMicProgress.of(0,
                        ContextUtils.formatString(R.string.meeting_request_mic_format_time, "25")));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                liveDataInstance.getRequestMicProgress().setValue(RequestMicProgress.none());
            }
        }).setInterval(20L).start(25000, true);
    }

    private void stopRequestTimer() {
        // Stops the countdown and clears the progress bar, so none is left showing after
        // acceptance.
        requestTimerHelper.stop();
        liveDataInstance.getRequestMicProgress().setValue(RequestMicProgress.none());
    }

    @Override
    public void update() {
        // update and refresh share refreshOrUpdate; refresh also runs the superclass refresh.
        refreshOrUpdate();
    }

    private void refreshOrUpdate() {
        liveAutoOrientationHelper.setAutoRotate(isMaster());
        // The role is LIVE_MASTER for the master. Otherwise it is LIVE_GUEST if AvMainHelper
        // reports video and GUEST if not.
        notifyChangeRole(isMaster() ? LiveRole.LIVE_MASTER :
                (AvMainHelper.getInstance().hasVideo() ? LiveRole.LIVE_GUEST : LiveRole.GUEST));
        AvMainHelper.getInstance().updateRender();
        // requestView throws if liveSubVideoHelper is null; init sets it during construction, so
        // it is in place before this runs.
        requestView();
    }

    @Override
    public void refresh() {
        refreshOrUpdate();
        super.refresh();
    }

    @Override
    protected void refreshOnlineUser() {
        // The count is first set to the raw number of returned ids, then replaced by
        // iAllPeople.getCount once those people load. For example, 5 ids show 5 until the load
        // finishes and getCount takes over.
        LiveRequestHelper.fetchLiveMaster(liveCtoModel.getYzjRoomId(), new MeetingRequestCallback<LiveUserCtoModel>() {
            @Override
            protected void onSuccess(LiveUserCtoModel ctoModel) {
                super.onSuccess(ctoModel);
                liveDataInstance.getOnlineCount().setValue(ctoModel.getUserIds().size());
                personSyncHelper.loadPeople(ctoModel.getUserIds(), new PersonSyncHelper.PersonListCallback() {
                    @Override
                    public void onLoaded(List<LivePerson> people) {
                        iAllPeople.setOnlinePeople(people);
                        liveDataInstance.getOnlineCount().setValue(iAllPeople.getCount());

                        if (iConnectPeople.updateOnline(people)) {
                            liveDataInstance.getConnectPeopleData().setValue(iConnectPeople);
                        }
                    }
                });
            }
        });
    }

    private void requestView() {
        if (liveSubVideoHelper == null) {
            throw new IllegalStateException("no sub view,please setSubViews first");
        }
        AvMainHelper.getInstance().requestViews();
    }

    /**
     * 改变被视频（界面关联着）
     */
    final void notifyChangeRole(LiveRole role) {
        // The value is set only when it differs, so observers are not fired again for the same
        // role; null covers the very first call.
        if (liveDataInstance.getRole().getValue() == null || liveDataInstance.getRole().getValue() != role) {
            liveDataInstance.getRole().setValue(role);
        }
    }

    @Override
    public void changeViewHeight(int bottomHeight) {
        // A positive height is published only right after readyShowCommentEdit. A zero or negative
        // height always publishes 0 and clears the flag.
        if (bottomHeight > 0) {
            if (flagComment) {
                flagComment = false;
                liveDataInstance.getCommentHeight().setValue(bottomHeight);
            }
        } else {
            liveDataInstance.getCommentHeight().setValue(0);
            flagComment = false;
        }
    }

    @Override
    public void shareScreen() {
        MeetingTracker.forRole(isCreator()).trace("MeetingLive_Master_ShareScreen_Android");

        // The provider uid is captured once, so every step of the async chain below uses the same
        // value.
        final String providerUsrUid = liveCtoModel.getProviderUsrId();
        // Screen sharing is turned on locally first, and the server is told master type 2 only
        // after that completes. If the server fails, sharing is undone and the camera is turned
        // back on for devices that can't run both. If it succeeds, the camera is turned off for
        // such devices, the main screen and command are updated, and the window is shown.
        AvMainHelper.getInstance().enableScreenShare(true, new AvCallbackAdapter() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                LiveRequestHelper.updateLiveMaster(liveCtoModel.getYzjRoomId(), providerUsrUid,
                        2,
                        new RequestCallback() {
                            @Override
                            protected void onFail(NetworkException exception) {
                                super.onFail(exception);
                                AvMainHelper.getInstance().enableScreenShare(false, null);
                                if (!LiveDeviceHelper.supportCameraWhileSharing()) {
                                    //共享屏幕失败，重新打开摄像头
                                    AvMainHelper.getInstance().enableCamera(true);
                                }
                            }

                            @Override
                            protected void onSuccess(String s) {
                                super.onSuccess(s);
                                if (!LiveDeviceHelper.supportCameraWhileSharing()) {
                                    //共享屏幕时关闭摄像头
                                    AvMainHelper.getInstance().enableCamera(false);
                                }
                                // removeAllData clears LiveSessionHelper only when
                                // isDestroyMeeting is true, so setting it false keeps the session
                                // alive while the sharing window is shown.
                                setDestroyMeeting(false);
                                LiveSessionHelper.getInstance().refreshMain(providerUsrUid, 2);
                                RoomCmdSender.sendLiveMasterSrcCmd(providerUsrUid,
                                        2);
                                LiveWindowManager.getInstance().show();

                                getBaseDataInstance().getScreenSharing().setValue(true);
                            }
                        });
            }
        });
    }

    @Override
    public void onConfigurationChanged(Activity activity) {
        // The angle comes from the requested orientation; if it equals the last one, nothing is
        // published or re-rendered.
        int newOrientation = activity.getRequestedOrientation();
        int angle = ScreenRotationHelper.getPortraitAngle(newOrientation);
        if (angle == lastScreenRotation) {
            return;
        }

        // Adding 360 keeps the published turn from going negative when the angle decreases. For
        // example, going from 0 to 90 publishes 450, and going from 270 to 0 publishes 90.
        liveDataInstance.getScreenRotation().setValue(360 + angle - lastScreenRotation);

        lastScreenRotation = angle;

        AvMainHelper.getInstance().updateRender();
    }

    @Override
    public void updateMaster(String masterId, int masterType) {
        // The server is updated first, and nothing is broadcast unless it succeeds. On success the
        // 2054 command goes to the current master uid, read before refreshMain runs, but only when
        // that uid is non-empty; then the new master is broadcast.
        LiveRequestHelper.updateLiveMaster(liveCtoModel.getYzjRoomId(), masterId, masterType, new RequestCallback() {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);

                if (!TextUtils.isEmpty(liveCtoModel.getLiveMasterUid())) {
                    RoomCmdSender.sendCmd2054(liveCtoModel.getLiveMasterUid());
                }
                RoomCmdSender.sendLiveMasterSrcCmd(masterId, masterType);

                // refreshMain tells the main-screen listener, which swaps the old and new main.
                LiveSessionHelper.getInstance().refreshMain(masterId, masterType);
            }
        });
    }

    @Override
    protected void goToOpenFloatBall(boolean isWidget, final int floatX, final int floatY) {
        // Only widget openings are traced. The float ball shows the current master, once that
        // person has loaded.
        if (isWidget) {
            MeetingTracker.forRole(isCreator()).trace("MeetingLive_Widget");
        }

        personSyncHelper.loadPerson(liveCtoModel.getLiveMasterUid(), new PersonSyncHelper.PersonCallback() {
            @Override
            public void onLoaded(LivePerson person) {
                LiveFloatManager.getInstance().show(floatX, floatY, person);
            }
        });
    }

    /**
     * A video is added only when the connect list accepts the person and a sub slot is free
     * (addPerson returns -1 when none is). The person counts as connected only after a slot is
     * taken, and the connect list is republished only if addConnected reports a change.
     */
    private void addNewVideo(LivePerson updatePerson, VideoParams newMain) {
        if (iConnectPeople.canConnect(updatePerson)) {
            int watchedIndex = liveSubVideoHelper.addPerson(updatePerson);
            if (watchedIndex != -1) {
                AvMainHelper.getInstance().requestRemoteView(newMain);
                liveDataInstance.getSubVideo().setValue(VideoParamsWrapper.ofSub(newMain, true, watchedIndex));
                if (iConnectPeople.addConnected(updatePerson)) {
                    liveDataInstance.getConnectPeopleData().setValue(iConnectPeople);
                }
            }
        }
    }

    /**
     * The old main takes over the slot the new main held. For example, if the new main was in slot
     * 2, the old main is published into slot 2. If the old main is streaming but the new main held
     * no slot, the old main gets a new slot through addNewVideo; if it is not streaming, its slot
     * is shown switched off.
     */
    private void swapMain(final VideoParams oldMain, final VideoParams newMain) {
        boolean isStreaming = AvMainHelper.getInstance().isVideoOn(oldMain);
        final int newSubIndex = liveSubVideoHelper.indexOf(newMain.getIdentifier());
        if (isStreaming) {
            personSyncHelper.loadPerson(oldMain.getIdentifier(), new PersonSyncHelper.PersonCallback() {
                @Override
                public void onLoaded(LivePerson person) {
                    if (newSubIndex != -1) {
                        liveDataInstance.getSubVideo().setValue(VideoParamsWrapper.ofSub(oldMain, true, newSubIndex));

                        liveSubVideoHelper.setPerson(person, newSubIndex);
                        LivePersonEvent event = new LivePersonEvent(newSubIndex, person, false);
                        liveDataInstance.getSubPerson().setValue(event);
                    } else {
                        addNewVideo(person, oldMain);
                    }
                }
            });
        } else {
            if (newSubIndex != -1) {
                liveDataInstance.getSubVideo().setValue(VideoParamsWrapper.ofSub(oldMain, false,
                        newSubIndex));
            }
        }

        // The new main is always published as on, whatever its stream state.
        liveDataInstance.getMainVideo().setValue(VideoParamsWrapper.ofMain(newMain, true));
        iVideoBroadcast.onMainChanged();

        // Role changes only when the provider uid is involved. Leaving main drops the provider to
        // LIVE_GUEST while streaming, or to GUEST when not; becoming main makes it LIVE_MASTER.
        if (TextUtils.equals(liveCtoModel.getProviderUsrId(), oldMain.getIdentifier())) {
            //切换前是主讲人
            LiveRole role;
            if (isStreaming) {
                AvMainHelper.getInstance().switchToGuest();
                role = LiveRole.LIVE_GUEST;
            } else {
                role = LiveRole.GUEST;
            }
            notifyChangeRole(role);
        } else if (TextUtils.equals(liveCtoModel.getProviderUsrId(), newMain.getIdentifier())) {
            //切换后是主讲人
            AvMainHelper.getInstance().switchToMaster();
            notifyChangeRole(LiveRole.LIVE_MASTER);
        }
        // Auto-rotation is re-checked because isMaster depends on the master uid.
        liveAutoOrientationHelper.setAutoRotate(isMaster());
    }

    @Override
    public void setMute(boolean isMute) {
        if (isMute) {
            MeetingTracker.forRole(isCreator()).trace("MeetingLive_Mute");
        }

        // The mic state shown is read back from AvMainHelper after the change, not taken from
        // isMute.
        AvMainHelper.getInstance().enableMic(!isMute);
        liveDataInstance.getMicState().setValue(AvMainHelper.getInstance().getMicState());
    }

    @Override
    public void like() {
        MeetingTracker.forRole(isCreator()).trace("MeetingLive_Like");

        // LikeMsgHelper picks the text, which is sent to the room as a tip and shown locally under
        // the "me" label.
        String msg = LikeMsgHelper.nextLikeMsg();
        RoomMsgSender.sendTipText(msg);

        addText(LivingMsgBean.ofLike(ContextUtils.getString2(R.string.meeting_me), msg));
    }

    /*-----------------------------------------消息start--------------------------------------------*/

    @Override
    public void sendText(final String text) {
        // The text is sent to the room and also added locally under the "me" label.
        RoomMsgSender.sendText(text);
        addText(LivingMsgBean.ofText(ContextUtils.getString2(R.string.meeting_me), text));
    }

    final void addText(LivingMsgBean bean) {
        // Each message goes both to LiveSessionHelper's list and to the UI's message list.
        LiveSessionHelper.getInstance().addMsg(bean);
        liveDataInstance.getMessages().add(bean);
    }

    /*-----------------------------------------消息end--------------------------------------------*/

    @Override
    public void cleanUnReadConnectMsg() {
        unreadConnectMsgCount = 0;
        // This is a reference comparison; setValue(false) autoboxes to the cached Boolean.FALSE,
        // so only a null or TRUE value triggers an update.
        if (liveDataInstance.getUnreadConnect().getValue() != Boolean.FALSE) {
            liveDataInstance.getUnreadConnect().setValue(false);
        }
    }

    @Override
    public void downMic() {
        // Video stops and the 2060 command is sent, then the role drops to GUEST, auto-rotation is
        // turned off, and the step is logged.
        AvMainHelper.getInstance().downVideo();
        RoomCmdSender.sendCmd2060();
        notifyChangeRole(LiveRole.GUEST);

        liveAutoOrientationHelper.setAutoRotate(false);
        addText(LivingMsgBean.ofDownMic());
    }

    @Override
    public IAllPeople getAllPeople() {
        return iAllPeople;
    }

    @Override
    public void share() {
        LiveRequestHelper
                .fetchLiveShares(liveCtoModel.getYzjRoomId(), new MeetingRequestCallback<List<LiveShareCtoModel>>() {
                    @Override
                    protected void onSuccess(List<LiveShareCtoModel> ctoModels) {
                        super.onSuccess(ctoModels);
                        // Unsupported share types are removed from the returned list in place
                        // through the iterator.
                        Iterator<LiveShareCtoModel> shareItems = ctoModels.iterator();
                        while (shareItems.hasNext()) {
                            LiveShareCtoModel ctoModel = shareItems.next();
                            int type = ctoModel.getType();
                            if (!ShareTypeHelper.isSupported(type)) {
                                shareItems.remove();
                            }
                        }

                        // Publishing the filtered list waits until the creator has loaded.
                        personSyncHelper.loadPerson(liveCtoModel.getCreatorUid(), new PersonSyncHelper.PersonCallback() {
                            @Override
                            public void onLoaded(LivePerson person) {
                                liveDataInstance.getShares().setValue(ctoModels);
                            }
                        });
                    }
                });
    }

    @Override
    public void readyShowCommentEdit() {
        MeetingTracker.forRole(isCreator()).trace("MeetingLive_EnterComment");

        flagComment = true;
    }

    @Override
    public void readyShareScreen(FragmentActivity activity) {
        // The share-screen-ready flag is set in the callback whatever hadPermission reports.
        systemAlertHelper.checkAlertPermission(activity, new OverlayPermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean hadPermission, boolean alreadyCheckOut) {
                super.onResult(hadPermission, alreadyCheckOut);
                liveDataInstance.getShareScreenReady().setValue(true);
            }
        });
    }

    @Override
    public void update(String param, long data) {
        // Delegates to the ready helper, so this must follow initIntent, which is where
        // liveReadyHelper is created.
        liveReadyHelper.update(param, data);
    }

    @Override
    public void close() {
        // UI updates stop first. The creator deletes the live, destroys the AV session and ends
        // the meeting. A guest quits, and if still in the room sends a status command whose
        // DestroyCallback destroys the AV session once it finishes.
        disableUpdateUI = true;
        if (isCreator()) {
            LiveRequestHelper.deleteLive(liveCtoModel.getYzjRoomId());
            AvMainHelper.getInstance().destroy();
            processMeetingEnd();
        } else {
            LiveRequestHelper.quitLive(liveCtoModel.getYzjRoomId());
            if (AvMainHelper.getInstance().isEnterRoom()) {
                RoomCmdSender.sendStatusCmd(new DestroyCallback());
            }
        }

        if (liveReadyHelper != null) {
            liveReadyHelper.destroy();
        }

        MeetingTracker.forRole(isCreator()).trace("MeetingLive_Exit");

        // onCleared also calls removeAllData, so it can run twice: once here and once when the
        // ViewModel is cleared.
        removeAllData();
    }

    @Override
    public void inviteConnect(LivePerson person) {
        // Only the creator can invite. A free slot is reserved and published before the invite
        // goes out. At capacity a tip with the max count is shown, and if addPerson returns -1
        // nothing happens.
        if (isCreator()) {
            if (iConnectPeople.canConnect(person)) {
                int watchedIndex = liveSubVideoHelper.addPerson(person);
                if (watchedIndex != -1) {
                    LivePersonEvent event = new LivePersonEvent(watchedIndex, person);
                    liveDataInstance.getSubPerson().setValue(event);
                    inviteConnectFinal(person);
                }
            } else {
                liveDataInstance.getTip().setValue(ContextUtils.formatString(R.string.meeting_tip_format_out_of_connect,
                        liveCtoModel.getMaxVideoCount()));
            }
        }
    }

    private void inviteConnectFinal(LivePerson person) {
        MeetingTracker.forCreator().trace("MeetingLive_InviteConnect");

        // The 1795 command goes to the person's uid, and the person is recorded as invited.
        RoomCmdSender.sendCmd1795(person.getUid());
        iConnectPeople.addInvited(person);
    }

    @Override
    public void disconnect(String uid, final int positionWhenInConnecting) {
        // The uid is resolved to a LivePerson first, then the call is handed to
        // disconnect(LivePerson).
        personSyncHelper.loadPerson(uid, new PersonSyncHelper.PersonCallback() {
            @Override
            public void onLoaded(LivePerson person) {
                disconnect(person);
            }
        });
    }

    @Override
    public void disconnect(LivePerson person) {
        // If the creator disconnects whoever is master, the main screen reverts to the creator's
        // own AV id with type 1 before the 1797 command is sent.
        if (isMaster(person.getUid()) && isCreator()) {
            String main = AvMainHelper.getInstance().getSelfId();
            int mainType = 1;
            updateMaster(main, mainType);
        }
        RoomCmdSender.sendCmd1797(person.getUid());
    }

    @Override
    public void agreeRequest(LivePerson person) {
        if (isCreator()) {
            // If the requester is already master, the capacity and slot checks are skipped and the
            // request goes straight to agreeConnectFinal.
            boolean isMasterConnect = TextUtils.equals(person.getUid(), liveCtoModel.getLiveMasterUid());
            if (!isMasterConnect) {
                if (iConnectPeople.canConnect(person)) {
                    int watchedIndex = liveSubVideoHelper.addPerson(person);
                    if (watchedIndex != -1) {
                        LivePersonEvent event = new LivePersonEvent(watchedIndex, person);
                        liveDataInstance.getSubPerson().setValue(event);
                        agreeConnectFinal(person);
                    }
                } else {
                    liveDataInstance.getTip().setValue(
                            ContextUtils.formatString(R.string.meeting_tip_format_out_of_connect, liveCtoModel
                                    .getMaxVideoCount()));
                }
            } else {
                agreeConnectFinal(person);
            }
            // The counter never goes below zero. For example, 2 becomes 1 and the flag stays true;
            // 1 becomes 0 and the flag turns false; 0 stays 0.
            if (unreadConnectMsgCount > 0) {
                unreadConnectMsgCount--;
            } else {
                unreadConnectMsgCount = 0;
            }
            liveDataInstance.getUnreadConnect().setValue(unreadConnectMsgCount > 0 ? true : false);
        }
    }

    private void agreeConnectFinal(LivePerson person) {
        // The same 1795 command used for invitations is sent, then the person is marked connected
        // and the list republished.
        RoomCmdSender.sendCmd1795(person.getUid());
        iConnectPeople.addConnected(person);
        liveDataInstance.getConnectPeopleData().setValue(iConnectPeople);
        // This is a reference comparison, so the pending request is cleared only when it is this
        // same LivePerson object.
        if (person == liveDataInstance.getConnectRequest().getValue()) {
            liveDataInstance.getConnectRequest().setValue(null);
        }
    }

    @Override
    public void ignoreRequest(LivePerson person) {
        // The connect list is republished only if ignoreRequest reports a change; ignoreOver below
        // follows the same rule.
        if (iConnectPeople.ignoreRequest(person)) {
            liveDataInstance.getConnectPeopleData().setValue(iConnectPeople);
        }
    }

    @Override
    public void agreeInvite() {
        // The acceptance is sent first, then video goes up through upVideo.
        RoomCmdSender.agreeInvite();
        upVideo();
    }

    private void upVideo() {
        // Video goes up, the 2059 command is sent, and the role becomes LIVE_GUEST.
        AvMainHelper.getInstance().upVideo();
        RoomCmdSender.sendCmd2059();
        notifyChangeRole(LiveRole.LIVE_GUEST);
    }

    @Override
    public void rejectInvite() {
        RoomCmdSender.rejectInvite();
    }

    @Override
    public void ignoreOver(LivePerson person) {
        if (iConnectPeople.ignoreOver(person)) {
            liveDataInstance.getConnectPeopleData().setValue(iConnectPeople);
        }
    }

    @Override
    public boolean isMaster() {
        // Evaluated as (creator and no master set) or (master equals provider). For example, a
        // creator before any master is chosen counts as master, and so does any user whose
        // provider uid matches the master uid.
        return isCreator() && TextUtils.isEmpty(liveCtoModel.getLiveMasterUid()) || TextUtils.equals(liveCtoModel
                .getLiveMasterUid(), liveCtoModel.getProviderUsrId());
    }

    @Override
    public boolean isCreator() {
        // Compares the creator uid with the current user through Me, while the overload below
        // compares it with a given uid.
        return Me.get().isCurrentMe(liveCtoModel.getCreatorUid());
    }

    @Override
    public boolean isCreator(String uid) {
        return TextUtils.equals(uid, liveCtoModel.getCreatorUid());
    }

    @Override
    public LiveDataHolder getLiveDataInstance() {
        return liveDataInstance;
    }

    private void removeAllData() {
        // Stops the timer, clears and releases the helpers, clears the session only when
        // isDestroyMeeting holds, and removes the same listener instances that init added.
        requestTimerHelper.stop();
        personSyncHelper.clear();
        iConnectPeople.clear();
        iVideoBroadcast.release();
        liveAutoOrientationHelper.release();
        if (isDestroyMeeting()) {
            LiveSessionHelper.getInstance().clear();
        }
        AvMainHelper.getInstance().getListeners()
                .removeListener(onTencentCmdCallback)
                .removeListener(onTencentMemberStatusCallback)
                .removeListener(onTencentMsgCallback);

        LiveSessionHelper.getInstance().removeMainScreenChangeListener(onMainScreenChangeListener);
    }

    @Override
    public boolean isMaster(String uid) {
        return TextUtils.equals(liveCtoModel.getLiveMasterUid(), uid);
    }

    @Override
    public IConnectPeople getConnectPeople() {
        return iConnectPeople;
    }

    @Override
    protected AbsHeartBeatSender getHeartBeatHelper() {
        return LiveSessionHelper.getInstance().getHeartBeatSender();
    }

    @Override
    protected void processMeetingEnd() {
        // The flag is set before the superclass ends the meeting, so member status events that
        // arrive after this are ignored.
        disableUpdateUI = true;
        super.processMeetingEnd();
    }

    @Override
    protected void onCleared() {
        // Runs removeAllData when the ViewModel is cleared, so the listeners added in init are
        // removed even without close.
        removeAllData();
        super.onCleared();
    }

    /*------------------------------------------startActivityForResult实现start-----------------------------------------------*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_INVITE:
                if (resultCode == Activity.RESULT_OK) {
                    Set<LivePerson> newInviteContacts = InviteConnectHolder
                            .getInstance().getSelected();
                    // The loop runs over a HashSet copy rather than the holder's own set, which
                    // the holder destroys right after the loop.
                    Set<LivePerson> contactCopy = new HashSet<>(newInviteContacts);
                    for (LivePerson person : contactCopy) {
                        Log.d(TAG, "onActivityResult: " + person.toString());
                        inviteConnect(person);
                    }
                }
                // The invite holder is destroyed whatever the result code was.
                InviteConnectHolder.destroy();
                break;
            case REQUEST_CODE_ALL:
                // Removed invitees are dropped locally. New ones are sent to the server, with an
                // empty set returning early; after success the ids, then the loaded people, are
                // added.
                MemberResultHolder.getInstance()
                        .consume(new MemberResultHolder.ResultListener() {
                            @Override
                            public void onRemoved(Set<LivePerson> removed) {
                                iAllPeople.removeInvitees(removed);
                            }

                            @Override
                            public void onInvited(Set<String> newInvitees) {
                                final List<String> inviteeIds = new ArrayList<>(newInvitees);
                                if (inviteeIds.isEmpty()) {
                                    return;
                                }
                                MeetingTracker.forCreator().trace("MeetingLive_Invite");

                                LiveRequestHelper.inviteLiveUsers(liveCtoModel.getYzjRoomId(), inviteeIds, new RequestCallback() {
                                    @Override
                                    protected void onSuccess(String s) {
                                        super.onSuccess(s);
                                        iAllPeople.addInviteeIds(inviteeIds);
                                        personSyncHelper.loadPeople(inviteeIds, new PersonSyncHelper.PersonListCallback() {
                                            @Override
                                            public void onLoaded(List<LivePerson> people) {
                                                iAllPeople.addInvitees(people);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                // The member result holder is destroyed right after its result is consumed.
                MemberResultHolder.destroy();
                break;
            default:
                break;
        }
    }

    /*------------------------------------------startActivityForResult实现end-----------------------------------------------*/

    private class MemberStatusCallback extends MemberStatusAdapter {
        @Override
        public void onMemberStatusChanged(final VideoParams videoParams, final boolean isVideoOn) {
            // Ignored while exiting and for the provider's sub stream. Otherwise the person loads
            // first. If this stream is the main video, the main is updated and a sub stream logs
            // share start or stop. If not, the person gains or loses a sub slot. Anyone whose
            // video turns off is also removed from the connected list.
            super.onMemberStatusChanged(videoParams, isVideoOn);

            if (disableUpdateUI) {
                return;//此时正在退出
            }

            if (videoParams.matchesSubStream(liveCtoModel.getProviderUsrId())) {
                return;//主讲人在这里无需处理
            }
            personSyncHelper.loadPerson(videoParams.getIdentifier(), new PersonSyncHelper.PersonCallback() {
                @Override
                public void onLoaded(LivePerson person) {
                    if (videoParams.isSameAs(LiveSessionHelper.getInstance().getMainVideoParams())) {
                        //切换大屏幕
                        liveDataInstance.getMainVideo().setValue(VideoParamsWrapper.ofMain(videoParams, isVideoOn));
                        if (isVideoOn) {
                            AvMainHelper.getInstance().requestRemoteView(videoParams);
                        }
                        if (videoParams.isSubStream()) {//主讲人开关屏幕共享
                            addText(isVideoOn ? LivingMsgBean.ofShareScreenStart() : LivingMsgBean.ofShareScreenStop());
                        }
                    } else {
                        //改变视频列表
                        if (isVideoOn) {
                            addNewVideo(person, videoParams);
                        } else {
                            int watchedIndex = liveSubVideoHelper.removePerson(person);
                            if (watchedIndex != -1) {
                                liveDataInstance.getSubVideo().setValue(VideoParamsWrapper.ofSub(videoParams, isVideoOn,
                                        watchedIndex));
                            }
                        }
                        iVideoBroadcast.onSubChanged();
                    }

                    if (!isVideoOn) {
                        //如果是连麦用户，则将该用户踢掉
                        if (iConnectPeople.removeConnected(person)) {
                            liveDataInstance.getConnectPeopleData().setValue(iConnectPeople);
                        }
                    }
                }
            });
        }
    }

    private class CmdCallback extends TencentCmdAdapter {
        @Override
        public void onMicDown() {
            // A mic-down command is handled the same way as the user's own downMic.
            super.onMicDown();
            downMic();
        }

        @Override
        public void onStopVideoCall() {
            super.onStopVideoCall();
            // Answers a stop-video-call command by sending the 2055 command.
            RoomCmdSender.sendCmd2055();
        }

        @Override
        public void onRequestMicAccepted() {
            super.onRequestMicAccepted();
            // If this user asked for the mic, they go on video and the countdown stops. Otherwise
            // the acceptance is treated as an invitation and shown to the UI.
            if (hadRequestMic) {
                hadRequestMic = false;
                upVideo();

                stopRequestTimer();
            } else {
                liveDataInstance.getMicInvite().setValue(true);
            }
        }

        @Override
        public void onConnectRequested(String uid) {
            super.onConnectRequested(uid);
            // The request is added and published as the current one, the unread counter goes up,
            // and the flag is set only when it isn't already TRUE.
            personSyncHelper.loadPerson(uid, new PersonSyncHelper.PersonCallback() {
                @Override
                public void onLoaded(LivePerson person) {
                    iConnectPeople.addRequest(person);
                    liveDataInstance.getConnectRequest().setValue(person);
                    liveDataInstance.getConnectPeopleData().setValue(iConnectPeople);

                    unreadConnectMsgCount++;
                    if (liveDataInstance.getUnreadConnect().getValue() != Boolean.TRUE) {
                        liveDataInstance.getUnreadConnect().setValue(true);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(String uid) {
            super.onUserJoined(uid);

            // The count and the join message are published only when addOnline reports a new
            // person; the broadcast is told about the uid straight away, without waiting for the
            // load.
            personSyncHelper.loadPerson(uid, new PersonSyncHelper.PersonCallback() {
                @Override
                public void onLoaded(LivePerson person) {
                    if (iAllPeople.addOnline(person)) {
                        liveDataInstance.getOnlineCount().setValue(iAllPeople.getCount());

                        addText(LivingMsgBean.ofJoin(person.getPersonDetail().name));
                    }
                }
            });

            iVideoBroadcast.onMemberJoined(uid);
        }

        @Override
        public void onUserLeft(String uid) {
            super.onUserLeft(uid);

            // When the master leaves and this user is the creator, the main screen goes back to
            // the creator uid with type 1.
            if (isMaster(uid) && isCreator()) {
                updateMaster(liveCtoModel.getCreatorUid(), 1);
            }

            // The person is dropped from the online and connect lists, their pending request is
            // cleared if it is the one shown, and the connect list is republished.
            personSyncHelper.loadPerson(uid, new PersonSyncHelper.PersonCallback() {
                @Override
                public void onLoaded(LivePerson person) {
                    if (iAllPeople.removeOnline(person)) {
                        liveDataInstance.getOnlineCount().setValue(iAllPeople.getCount());
                    }

                    iConnectPeople.remove(person);
                    if (person == liveDataInstance.getConnectRequest().getValue()) {
                        liveDataInstance.getConnectRequest().setValue(null);
                    }

                    liveDataInstance.getConnectPeopleData().setValue(iConnectPeople);
                }
            });
        }

        @Override
        public void onMemberQuit(String uid) {
            super.onMemberQuit(uid);

            // Same master fallback as onUserLeft; a quit then only logs the person's name as a
            // message.
            if (isMaster(uid) && isCreator()) {
                updateMaster(liveCtoModel.getCreatorUid(), 1);
            }

            personSyncHelper.loadPerson(uid, new PersonSyncHelper.PersonCallback() {
                @Override
                public void onLoaded(LivePerson person) {
                    addText(LivingMsgBean.ofQuit(person.getPersonDetail().name));
                }
            });
        }
    }

    private class DestroyCallback extends AvCallbackAdapter {
        @Override
        public void onFinish() {
            super.onFinish();
            // Runs when the status command sent from close finishes, and destroys the AV session
            // then.
            AvMainHelper.getInstance().destroy();
        }
    }

    private class ChatMessageCallback extends TencentMsgAdapter {
        @Override
        public void onMessage(final MsgParamsBean msg) {
            personSyncHelper.loadPerson(msg.getSendAccount(), new PersonSyncHelper.PersonCallback() {
                @Override
                public void onLoaded(LivePerson person) {
                    LivingMsgBean bean;
                    // Type 0 becomes a text message and type 3 a like; any other type is dropped
                    // and never shown.
                    if (msg.getType() == 0) {
                        bean = LivingMsgBean.ofText(person.getPersonDetail().name, msg.getMsg());
                    } else if (msg.getType() == 3) {
                        bean = LivingMsgBean.ofLike(person.getPersonDetail().name, msg.getMsg());
                    } else {
                        return;
                    }

                    addText(bean);
                }
            });
        }
    }

    private class MainScreenListener implements LiveSessionHelper.MainScreenChangeListener {
        @Override
        public void onMainScreenChanged(VideoParams oldMain, VideoParams newMain) {
            // The swap always runs. After stripping the suffix, if the old main matches the same
            // uid, no message is logged.
            swapMain(oldMain, newMain);

            final String newMainUid = VideoParams.IdentifierUtils.stripSuffix(newMain.getIdentifier());
            if (oldMain.matchesIdentifier(newMainUid)) {
                return;
            }
            final String noSuffix = VideoParams.IdentifierUtils.stripSuffix(newMainUid);
            // The message names the creator with its own entry, the provider as "you", and anyone
            // else by name once that person has loaded.
            if (isCreator(noSuffix)) {
                addText(LivingMsgBean.ofCreatorMain());
            } else if (TextUtils.equals(liveCtoModel.getProviderUsrId(), newMainUid)) {
                String content = ContextUtils.getString2(R.string.meeting_you);
                LivingMsgBean bean = LivingMsgBean.ofMainChanged(content);
                addText(bean);
            } else {
                personSyncHelper.loadPerson(newMainUid, new PersonSyncHelper.PersonCallback() {
                    @Override
                    public void onLoaded(LivePerson person) {
                        String content = person.getPersonDetail().name;
                        LivingMsgBean bean = LivingMsgBean.ofMainChanged(content);
                        addText(bean);
                    }
                });
            }
        }
    }
}
