/*
 * Drives the live-reservation screen: it reads the reservation from the launching intent, hands it
 * to share, start and stat helpers, and routes user actions through ReservationController, whose
 * results come back to its callback methods. Creating a reservation shows a cancelable wait
 * dialog, caches the returned share link and opens sharing; a later request reuses the cached
 * link. Cancel, early start, stat and sign-up requests follow the same request-then-callback path.
 * Returning from a share opened with request code 10001 closes the screen.
 */
package com.galvonex.meeting.reservation.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.ui.viewholder.BaseViewHolder;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DateConstants;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.ui.utils.DateFormatter;
import com.galvonex.meeting.av.request.StartRequestCallback;
import com.galvonex.meeting.audio.manager.AudioStateManager;
import com.galvonex.meeting.live.busi.ing.home.LiveActivity;
import com.galvonex.meeting.live.request.model.LiveCtoModel;
import com.galvonex.meeting.reservation.XVideoGroupConverter;
import com.galvonex.meeting.reservation.request.XVideoGroup;
import com.galvonex.meeting.reservation.request.XVideoReservation;
import com.galvonex.meeting.reservation.request.XVideoReservationWrap;
import com.galvonex.meeting.reservation.request.XVideoStat;

import java.util.Date;

public class ReservationPresenter extends BaseViewHolder implements ReservationController.ReservationCallback {

    private ReservateLiveActivity activity;
    private ReservationController controller;
    private ShareHelper shareHelper;
    private StartHelper startHelper;
    private StatHelper statHelper;
    private XVideoReservationWrap reservation;
    /**
     * Set when the user dismisses the wait dialog during creation; it is cleared only when a new
     * creation starts.
     */
    private boolean cancelRequested;
    /**
     * Cached after the first successful creation, so later share requests skip the server call.
     */
    private String shareLink;

    public ReservationPresenter(ReservateLiveActivity activity) {

        this.activity = activity;
        // getSerializableExtra yields null when the extra is absent, and the helpers below receive
        // that same value.
        reservation = (XVideoReservationWrap) this.activity.getIntent().getSerializableExtra("xvideoReservation");
        controller = new ReservationController(this);
        shareHelper = new ShareHelper(activity, this,reservation);
        startHelper = new StartHelper(activity, this,reservation);
        statHelper = new StatHelper(activity, this,reservation);
    }

    @Override
    public void onPersonDetail(PersonDetail person) {
        // Only the start and stat helpers receive the person; the share helper is not told.
        startHelper.onPersonDetail(person);
        statHelper.onPersonDetail(person);

    }


    @Override
    public void onResume() {
        shareHelper.onResume();
        startHelper.onResume();
        statHelper.onResume();
    }

    /**
     * 分享直播预约
     */
    protected void shareReservation(String url, XVideoReservation reservation, int requestCode) {
        // The share text is the title, a newline, and the start time, read as epoch milliseconds
        // and formatted with DATE_FORMAT.
        AppNavigator.shareLiveReservation(activity,
                ContextUtils.getString2(R.string.live_share_reservatoin_title),
                reservation.title + "\n" + DateFormatter.format(new Date(reservation.startTime), DateConstants.DATE_FORMAT),
                url,
                requestCode);
    }

    @Override
    public void onGroupResult(boolean success, XVideoGroup group, String error) {
        if (success && group != null) {//成功
            LiveCtoModel model = XVideoGroupConverter.convert(group);
            // The provider SDK is initialised from the group's attributes before LiveActivity
            // opens, and then this screen is finished.
            StartRequestCallback.initProviderSdk(model.getProviderSDKAttrs());
            LiveActivity.start(activity, model
                    , false);
            activity.finish();
        } else {
            // The controller drops null groups, so this toast shows only for a failed result that
            // still carries a group.
            ToastUtils.showToast(MelvenixApplication.getContext(), error);
        }
    }

    @Override
    public void onStatResult(boolean success, XVideoStat xVideoStat, String error) {
        if (success) {
            // The controller never passes a null stat, so update gets a value here.
            statHelper.update(xVideoStat);
        }
    }


    protected void requestReservation(String id, String topic, long startTIme) {
        if (!TextUtils.isEmpty(shareLink)) {
            // Reuses the cached link, so a second request opens sharing again without creating
            // another reservation.
            shareLive(shareLink, this.shareHelper.getShareContent(), 10001);
        } else {
            // Reset before each creation so that an earlier cancel does not affect this request.
            cancelRequested = false;
            //创建预约 dialog可取消
            LoadingDialogManager.getInstance().showDialogWithCancelListener(activity,
                    ContextUtils.getString2(R.string.please_waiting),
                    true,
                    false,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancelRequested = true;
                        }
                    });
            controller.createReservation(id, topic, startTIme);
        }
    }

    @Override
    public void onShareLinkResult(boolean success, String link, String error) {
        // Dismissed first on every result, whether or not the user already cancelled the dialog.
        LoadingDialogManager.getInstance().dismissDialog();
        // The user cancelled while creation was running, but the reservation now exists, so it is
        // cancelled using the returned link as its id and nothing is shared. A failed creation
        // after a cancel falls through to the error toast.
        if (cancelRequested && success) {
            controller.cancelReservation(link);
            return;
        }

        if (success) {
            //预约成功
            shareLink = link;
            // Request code 10001 makes onActivityResult finish this screen when sharing returns.
            shareLive(shareLink,this.shareHelper.getShareContent(), 10001);
        } else {
            ToastUtils.showToast(MelvenixApplication.getContext(), error);
        }
    }

    @Override
    public void onCancelResult(boolean success, String reservationId, String error) {
        LoadingDialogManager.getInstance().dismissDialog();
        if (success) {
            ToastUtils.showToastById(MelvenixApplication.getContext(), R.string.reservation_has_cancel);
            // Reached both from the confirm dialog and from a cancel made during creation.
            activity.finish();
        } else {
            ToastUtils.showToast(MelvenixApplication.getContext(), error);
        }
    }

    @Override
    public void onStartResult(boolean success, String response, String error) {
        if (success) {//成功
            // Failed sign-up results are ignored without a message.
            startHelper.onStartSucceeded();
        }
    }


    /**
     * 分享预约链接
     */
    protected void shareLive(String link, String content, int requestCode) {

        AppNavigator.shareLiveReservation(activity,
                ContextUtils.getString2(R.string.live_share_reservatoin_title),
                content,
                link,
                requestCode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read, so 10001 finishes the screen whether or not the share
        // completed.
        switch (requestCode) {
            case 10001:
                activity.finish();
                break;

            // 10002 keeps the screen open and only shows the share-success toast.
            case 10002:
                ToastUtils.showToastById(MelvenixApplication.getContext(), R.string.live_share_succ);
                break;

            default:
                break;
        }
    }


    protected void confirmCancel(final String reservationId) {
        DialogFactory.createDialog(activity, "",
                ContextUtils.getString2(R.string.reservation_sure_to_cancel),
                ContextUtils.getString2(R.string.btn_dialog_cancel),
                null,
                ContextUtils.getString2(R.string.btn_dialog_ok),
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The wait dialog shown here is dismissed in onCancelResult.
                        LoadingDialogManager.getInstance().showDialogNoListener(activity,
                                ContextUtils.getString2(R.string.please_waiting),
                                true,
                                false);
                        controller.cancelReservation(reservationId);
                    }
                });
    }


    protected void queryStat(String id) {
        controller.fetchStat(id);
    }


    protected void queryGroup(String id) {
        // Issues the controller's checkReservation request, so the result arrives in
        // onStartResult, not onGroupResult.
        controller.checkReservation(id);
    }


    protected void confirmStartEarly(final String id) {
        DialogFactory.createDialog(activity, "",
                ContextUtils.getString2(R.string.reservation_sure_to_start_early),
                ContextUtils.getString2(R.string.btn_dialog_cancel),
                null,
                ContextUtils.getString2(R.string.btn_dialog_ok),
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        startEarly(id);
                    }

                });
    }


    /**
     * 提前进入
     */
    protected void startEarly(String id) {
        if (AudioStateManager.getInstance().isVoiceOn()) {//如果正在与语音会议进行通话则不允许进入直播
            ToastUtils.showToastById(MelvenixApplication.getContext(), R.string.live_close_voice_first);
            return;
        }

        // The group result arrives in onGroupResult, which opens the live screen on success.
        controller.fetchGroup(id);
    }


    /**
     * 获取人员信息
     */
    protected void queryPersonDetail(String id) {
        controller.fetchPersonDetail(id);
    }


}
