/*
 * Client calls for meeting reservations: create, cancel, sign up, query, start a live meeting and
 * read room statistics. Each method turns a relative endpoint into a full URL with
 * UrlUtils.getFullUrl, builds a request object, adds JSON parameters and hands the request to the
 * NetworkManager singleton. Replies come back through an anonymous ResponseCallback that turns
 * onFail and onSuccess into a Callback.onResult call, and every method tolerates a null callback.
 */
package com.galvonex.meeting.reservation.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.network.NetworkManager;

public class XVideoReservationApi {

    /**
     * Reports the outcome: on failure success is false and errorMessage holds the network error
     * text; on success errorMessage is null and obj carries the result.
     */
    public interface Callback<T> {
        void onResult(boolean success, T obj, String errorMessage);
    }

    /**
     * 创建预约会议
     *
     * @param starttime 时间戳——毫秒格式
     */
    public void createReservation(String title, String desc, long starttime, final Callback<String> callback) {
        // Success hands back only the reservationId the server assigned to the new reservation.
        final XVideoReservateRequest request = new XVideoReservateRequest(UrlUtils.getFullUrl(XVideoReservateRequest.LiveReservateCreateUrl),
                new Response.ResponseCallback<XVideoReservation>() {

                    @Override
                    protected void onFail(NetworkException error) {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onResult(false, null, error.getErrorMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(XVideoReservation data) {
                        onReservation(data);
                    }

                    protected void onReservation(XVideoReservation reservation) {
                        // A null parsed reply calls nothing at all, so the caller gets neither
                        // success nor failure.
                        if (callback != null && reservation != null) {
                            callback.onResult(true, reservation.reservationId, null);
                        }
                    }

                });
        if (!TextUtils.isEmpty(title)) {
            // Titles longer than 15 characters are cut with substring(0, 14), so a 20-character
            // title is sent as its first 14 characters, while one of exactly 15 is sent whole.
            final int limit = 15;
            request.addParam("title", title.length() > limit ? title.substring(0, limit - 1) : title);
        }
        // Like the title, an empty description is omitted from the body rather than sent blank.
        if (!TextUtils.isEmpty(desc)) {
            request.addParam("description", desc);
        }
        // startTime is always sent, as a decimal string of the millisecond timestamp, because
        // addParam only takes strings.
        request.addParam("startTime", String.valueOf(starttime));
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * 取消预约会议
     *
     * @param reservationId 预约ID
     */
    public void cancelReservation(final String reservationId, final Callback<String> callback) {
        final XVideoReservateRequest request = new XVideoReservateRequest(UrlUtils.getFullUrl(XVideoReservateRequest.LiveReservateCancelUrl),
                new Response.ResponseCallback<XVideoReservation>() {

                    @Override
                    protected void onFail(NetworkException error) {
                        error.printStackTrace();
                        if (callback != null) {
                            // Failure still returns the reservationId, so the caller can tell
                            // which reservation failed.
                            callback.onResult(false, reservationId, error.getErrorMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(XVideoReservation data) {
                        onReservation(data);
                    }

                    protected void onReservation(XVideoReservation reservation) {
                        // Success ignores the parsed reply, even a null one, and reports the
                        // caller's reservationId.
                        if (callback != null) {
                            callback.onResult(true, reservationId, null);
                        }
                    }

                });
        // On Android's JSONObject, putting a null reservationId removes the key, so the body would
        // be empty.
        request.addParam("reservationId", reservationId);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * 预约会议报名
     *
     * @param reservationId 预约会议ID
     */
    public void signUp(final String reservationId, final Callback<String> callback) {
        XVideoReservateRequest request = new XVideoReservateRequest(UrlUtils.getFullUrl(XVideoReservateRequest.LiveReservateSignupUrl),
                new Response.ResponseCallback<XVideoReservation>() {

                    @Override
                    protected void onFail(NetworkException error) {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onResult(false, reservationId, error.getErrorMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(XVideoReservation data) {
                        onReservation(data);
                    }

                    protected void onReservation(XVideoReservation reservation) {
                        // As with cancellation, the parsed reply is ignored and the caller's
                        // reservationId is reported.
                        if (callback != null) {
                            callback.onResult(true, reservationId, null);
                        }
                    }

                });
        // Signup uses the same one-field body as cancellation, on the signup URL.
        request.addParam("reservationId", reservationId);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * 查询预约会议
     */
    public void getReservation(final String reservationId, final Callback<XVideoReservationWrap> callback) {
        // Uses its own request type because the query replies with an XVideoReservationWrap, not a
        // bare reservation.
        XVideoReservationGetRequest request = new XVideoReservationGetRequest(UrlUtils.getFullUrl(XVideoReservationGetRequest.LiveReservateGetUrl),
                new Response.ResponseCallback<XVideoReservationWrap>() {

                    @Override
                    protected void onFail(NetworkException error) {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onResult(false, null, error.getErrorMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(XVideoReservationWrap data) {
                        onWrap(data);
                    }

                    protected void onWrap(XVideoReservationWrap wrap) {
                        // A null wrap suppresses the callback entirely, unlike startLive and
                        // getStat, which pass null through as a success.
                        if (callback != null && wrap != null) {
                            callback.onResult(true, wrap, null);
                        }
                    }

                });
        request.addParam("reservationId", reservationId);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * 发起会议
     */
    public void startLive(String reservationId, final Callback<XVideoGroup> callback) {
        // XVideoRequest targets the start endpoint and parses the reply as an XVideoGroup.
        XVideoRequest request = new XVideoRequest(UrlUtils.getFullUrl(XVideoRequest.LiveStartReservation),
                new Response.ResponseCallback<XVideoGroup>() {

                    @Override
                    protected void onFail(NetworkException error) {
                        error.printStackTrace();
                        if (callback != null) {
                            // Failure reports null, so callers must not read the group unless
                            // success is true.
                            callback.onResult(false, null, error.getErrorMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(XVideoGroup data) {
                        onGroup(data);
                    }

                    protected void onGroup(XVideoGroup group) {
                        if (callback != null) {
                            // The group is passed on even if null, with success true.
                            callback.onResult(true, group, null);
                        }
                    }

                });
        request.addParam("reservationId", reservationId);
        // fromType is sent as the text of TYPE_ADD_START, the same value is2PersonFromMultiGroup
        // checks in the returned group.
        request.addParam("fromType", String.valueOf(XVideoGroup.TYPE_ADD_START));
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * 获取指定视频群的统计信息
     */
    public void getStat(final String yzjRoomId, final Callback<XVideoStat> callback) {
        // Statistics use XVideoStatRequest, whose reply is parsed into an XVideoStat.
        XVideoStatRequest request = new XVideoStatRequest(UrlUtils.getFullUrl(XVideoStatRequest.LivestatUrl),
                new Response.ResponseCallback<XVideoStat>() {

                    @Override
                    protected void onFail(NetworkException error) {
                        error.printStackTrace();
                        if (callback != null) {
                            callback.onResult(false, null, error.getErrorMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(XVideoStat data) {
                        onStat(data);
                    }

                    protected void onStat(XVideoStat stat) {
                        if (callback != null) {
                            // The stat is forwarded as a success even when null.
                            callback.onResult(true, stat, null);
                        }
                    }

                });
        request.addParam("yzjRoomId", yzjRoomId);
        NetworkManager.getInstance().sendRequest(request);
    }
}
