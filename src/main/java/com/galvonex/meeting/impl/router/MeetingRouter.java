/*
 * Routes actions from outside the meeting module to handlers registered in MeetingContextHolder.
 * The URI, group and JSON handler lists are each scanned in order, and the first handler whose
 * isSupported accepts the action takes the request. Each method returns true when something
 * handled the action and false otherwise, letting callers fall back. routeLiveReservation also
 * handles the liveReservation action itself when no registered handler claims it.
 */
package com.galvonex.meeting.impl.router;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.dornemex.eas.eclite.model.Group;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.common.service.api.GroupMeetingHandler;
import com.galvonex.meeting.common.service.api.JsonMeetingHandler;
import com.galvonex.meeting.common.service.api.UriMeetingHandler;
import com.galvonex.meeting.reservation.request.XVideoReservationApi;
import com.galvonex.meeting.reservation.request.XVideoReservationWrap;
import com.galvonex.meeting.reservation.ui.ReservateLiveActivity;
import com.galvonex.meeting.video.unify.VideoJoinMeetingImpl;

import org.json.JSONObject;

/**
 * 会议独立模块路由转发
 */
public class MeetingRouter {

    public static boolean routeLiveReservation(String action, final FragmentActivity context, Uri uri) {

        // Registered handlers are tried first, so a handler that supports liveReservation
        // overrides the built-in branch below.
        for (UriMeetingHandler handler : MeetingContextHolder.getInstance().getUriHandlers()) {
            if (handler.isSupported(action)) {
                handler.openUri(context, uri);
                return true;
            }
        }

        if (TextUtils.equals(action, "liveReservation")) {
            // A missing reservationId query parameter yields null, which is passed to the API as
            // is.
            final String reservationId = uri.getQueryParameter("reservationId");
            // A loading dialog covers the screen while the reservation is fetched. The result
            // callback dismisses it first, whatever the outcome.
            LoadingDialogManager.getInstance().showDialogNoListener(context, ContextUtils.getString(R.string.please_waiting), true, false);
            new XVideoReservationApi().getReservation(reservationId, new XVideoReservationApi.Callback<XVideoReservationWrap>() {
                @Override
                public void onResult(boolean success, XVideoReservationWrap result, String errMsg) {
                    LoadingDialogManager.getInstance().dismissDialog();
                    // On failure or a null result nothing further happens: the dialog closes and
                    // errMsg is not shown.
                    if (success && result != null) {
                        // A reservation that has already started is joined as a video meeting by
                        // its live id. Any other status opens the reservation screen with the
                        // fetched data.
                        if (XVideoReservationWrap.ReservationStatus.STATUS_HAS_START == result.getStatus()) {
                            new VideoJoinMeetingImpl().join(context, result.getLiveYzjId(), IJoinMeeting.FromType.OTHER);
                        } else {
                            ReservateLiveActivity.open(context, result);
                        }
                    }
                }
            });
            // True is returned as soon as the request is sent, before its outcome is known.
            return true;
        }

        return false;
    }


    public static boolean routeGroupMeeting(String action, FragmentActivity context, Group group, String url) {
        for (GroupMeetingHandler handler : MeetingContextHolder.getInstance().getGroupHandlers()) {
            if (handler.isSupported(action)) {
                handler.openGroupMeeting(context, group, url);
                return true;
            }
        }
        return false;
    }

    public static boolean routeMeetingPage(Activity context, String action, JSONObject json) {
        for (JsonMeetingHandler handler : MeetingContextHolder.getInstance().getJsonHandlers()) {
            if (handler.isSupported(action)) {
                // The cast requires the caller to pass a FragmentActivity. Any other Activity
                // throws ClassCastException once a handler matches.
                handler.openWithJson((FragmentActivity) context, json);
                return true;
            }
        }
        return false;
    }
}
