/*
 * Sends attendance check-in requests and reports each result to registered listeners. Plain
 * check-ins send the location and Wi-Fi data straight away. Photo and amended check-ins first
 * upload local files, collect the returned file ids, and then send the sign request with those
 * ids. Successful network callbacks cache the returned Sign, store it through SignDao and call
 * notifyListeners, while several failure paths write an offline record through
 * saveOfflineSignWithAttachments instead. All flows share the mutable fields requestTag,
 * requestId, amendParams and attachments, so a new flow overwrites state that an earlier flow's
 * pending callbacks still read.
 */
package com.galvonex.checkin.model;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.DataSignInfoOffLine;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AsyncTaskExecutor;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.WifiHelper;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.checkin.database.SignDao;
import com.galvonex.checkin.database.SignOfflineDao;
import com.galvonex.checkin.domain.Sign;
import com.galvonex.checkin.domain.SignBaseInfo;
import com.galvonex.checkin.helper.CheckinUtils;
import com.galvonex.checkin.request.AmendCheckInRequest;
import com.galvonex.checkin.request.CheckInRequest;
import com.galvonex.checkin.request.CheckinTypeRequest;
import com.galvonex.checkin.request.PhotoCheckInRequest;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.utils.DeviceInfoHelper;
import com.galvonex.utils.PhoneMasker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CheckInModel {
    private Context mContext;
    /**
     * Id of the most recently enqueued request, -1 until the first enqueue. Every flow in this
     * class overwrites it, and cancelRequest reads it.
     */
    private long requestId = -1L;
    /**
     * Tag of the latest tagged request. Callbacks that check tags compare their own tag against
     * this value, so enqueuing a newer tagged request makes an older callback's isActivityInvalid
     * return true.
     */
    private String requestTag = "";
    private SignDao signStore;
    private SignOfflineDao offlineStore;
    /**
     * Attachments of the current photo or amended check-in. photoCheckIn and
     * amendCheckInWithAttachmentsAndType set them. The upload and sign callbacks read them later
     * and attach them to the Sign they store or to the offline record.
     */
    private ArrayList<StatusAttachment> attachments;
    /**
     * Parameters of the pending photo or amended check-in. They are kept here so the upload
     * callback can build the follow-up request, and so failure paths can save them offline.
     */
    private AmendCheckInRequest.AmendCheckInParams amendParams;
    /**
     * Parameters for checkInWithPhotos, filled on a background thread before the upload is
     * enqueued. innerPhotoCallback adds the photo ids and the clock-in type once the upload
     * returns.
     */
    private SignBaseInfo checkInParams;
    /**
     * Last Sign produced by a successful check-in response, read by getFeatureName.
     */
    private Sign currentSign;
    /**
     * Listeners are held through weak references. Cleared references are pruned in
     * notifyListeners, addListener and removeListener.
     */
    private ArrayList<WeakReference<CheckInListener>> listeners = new ArrayList<>();
    /**
     * Default content text that photoCheckInCallback puts on the first photo check-in for a
     * network.
     */
    private String mContent = ContextUtils.getString2(R.string.mobilesign_setcheckpoint_pic);
    /**
     * Default share text built once from the check_in_auto string followed by mContent.
     */
    private String shareContent = ContextUtils.getString2(R.string.check_in_auto) + mContent;

    /**
     * Event kinds dispatched by notifyListeners. Each kind expects its own positional argument
     * list, which notifyListeners casts without checking types.
     */
    public enum UpdateType {
        PHOTO_CHECK_IN_SUCCESS,//拍照签到成功
        AMEND_CHECK_IN_SUCCESS,//外勤签到成功
        CHECK_IN_SUCCESS,//普通签到成功
        CHECK_IN_FAIL,//签到失败
        CHECK_IN_FAIL_DATA_SAVE,//签到失败但数据保存成功
        CHECK_IN_TYPE_GET,//获取签到类型
    }

    /**
     * Keeps the context for toasts, Wi-Fi lookups and the activity-finishing checks in every
     * callback.
     */
    public CheckInModel(Context context) {
        mContext = context;
        signStore = new SignDao("");
        offlineStore = new SignOfflineDao("");
    }

    /**
     * Sends one event to every live listener and removes collected entries through Iterator.remove
     * during the same pass. AMEND_CHECK_IN_SUCCESS and CHECK_IN_SUCCESS expect (Boolean, Sign).
     * PHOTO_CHECK_IN_SUCCESS and CHECK_IN_FAIL_DATA_SAVE expect (Sign). CHECK_IN_FAIL expects
     * (Boolean), and CHECK_IN_TYPE_GET expects (Integer). Too few arguments only log through
     * parameterError, once for each live listener.
     */
    private void notifyListeners(UpdateType type, Object... objects) {
        Iterator<WeakReference<CheckInListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            CheckInListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
                continue;
            }
            switch (type) {
                case AMEND_CHECK_IN_SUCCESS:
                    if (objects != null && objects.length >= 2) {
                        listener.onAmendCheckInSuccess((Boolean) objects[0], (Sign) objects[1]);
                    } else {
                        parameterError();
                    }
                    break;
                case PHOTO_CHECK_IN_SUCCESS:
                    if (objects != null && objects.length >= 1) {
                        listener.onPhotoCheckInSuccess((Sign) objects[0]);
                    } else {
                        parameterError();
                    }
                    break;
                case CHECK_IN_SUCCESS:
                    if (objects != null && objects.length >= 2) {
                        Sign sign = (Sign) objects[1];
                        // A Sign with status 4 goes to onCheckInAbnormal instead of
                        // onCheckInSuccess. In that case the Boolean in objects[0] is not used.
                        if (sign != null && sign.status == 4) {
                            listener.onCheckInAbnormal(sign);
                        } else {
                            listener.onCheckInSuccess((Boolean) objects[0], sign);
                        }
                    } else {
                        parameterError();
                    }
                    break;
                case CHECK_IN_FAIL:
                    if (objects != null && objects.length > 0) {
                        listener.onCheckInFail((Boolean) objects[0]);
                    } else {
                        parameterError();
                    }
                    break;
                case CHECK_IN_TYPE_GET:
                    if (objects != null && objects.length > 0) {
                        listener.onCheckInTypeGot((Integer) objects[0]);
                    } else {
                        parameterError();
                    }
                    break;
                case CHECK_IN_FAIL_DATA_SAVE:
                    if (objects != null && objects.length > 0) {
                        listener.onCheckInFailDataSaved((Sign) objects[0]);
                    } else {
                        parameterError();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void parameterError() {
        LogUtil.error("parameter error");
    }

    /**
     * Used when an untagged amend response cannot be parsed. Passing null leaves the offline
     * record's attachment field as saveDataSignInfoOffline built it.
     */
    private void saveOfflineSign(AmendCheckInRequest.AmendCheckInParams params) {
        saveOfflineSignWithAttachments(params, null);
    }

    /**
     * Turns the request parameters into an offline record and stores it. It then stores a matching
     * Sign flagged isOffLine under the same id so the sign list can show the entry. Finally it
     * sends CHECK_IN_FAIL_DATA_SAVE with that Sign, so every caller triggers this event.
     */
    private void saveOfflineSignWithAttachments(AmendCheckInRequest.AmendCheckInParams params, ArrayList<StatusAttachment> attachments) {
        DataSignInfoOffLine offline = DataSignInfoOffLine.saveDataSignInfoOffline(params);
        if (attachments != null) {
            offline.attachment = attachments;
        }
        offlineStore.saveOffline(offline);
        //通知列表刷新
        Sign sign = new Sign();
        sign.datetime = offline.getClockInTime();
        sign.featureName = offline.getFeatureName();
        sign.extraRemark = offline.getRemark();
        sign.clockInType = offline.getClockInType();
        sign.isOffLine = true;
        sign.id = offline.id;
        signStore.saveSign(sign);
        notifyListeners(UpdateType.CHECK_IN_FAIL_DATA_SAVE, sign);
    }

    /**
     * Appends a comma after every id, including the last one: ["a","b"] gives "a,b,".
     * innerPhotoCallback uses its own join without the trailing comma.
     */
    private String joinIds(ArrayList<String> ids) {
        StringBuilder pidsBuffer = new StringBuilder();
        for (String pid : ids) {
            pidsBuffer.append(pid).append(",");
        }
        return pidsBuffer.toString();
    }

    /**
     * Amended check-in without attachments, always with clock-in type "manual". It goes through
     * sendAmendCheckIn, which changes none of the shared flow fields.
     */
    public void amendCheckIn(double lat, double lon, double oriLat, double oriLon, String featureName, String remark, String detailAddress) {
        sendAmendCheckIn(lat, lon, oriLat, oriLon, featureName, remark, detailAddress, "manual");
    }

    public void amendCheckInWithAttachments(double lat, double lon, double oriLat, double oriLon, String featureName, String remark, String detailAddress, ArrayList<StatusAttachment> attachments) {
        amendCheckInWithAttachmentsAndType(lat, lon, oriLat, oriLon, featureName, remark, detailAddress, attachments, "manual");
    }

    /**
     * Amended check-in with photos. With a null or empty list it falls back to amendCheckIn, which
     * sends "manual" rather than the clockInType given here. Otherwise it stores the params and
     * attachments in the shared fields. A background task then either uploads the local files or,
     * if file ids already exist, sends the amend request straight away.
     */
    public void amendCheckInWithAttachmentsAndType(final double lat,
                                                   final double lon,
                                                   final double oriLat,
                                                   final double oriLon,
                                                   final String featureName,
                                                   final String remark,
                                                   final String detailAddress,
                                                   ArrayList<StatusAttachment> attachments,
                                                   String clockInType) {
        if (attachments == null || attachments.isEmpty()) {
            amendCheckIn(lat, lon, oriLat, oriLon, featureName, remark, detailAddress);
            return;
        }

        amendParams = new AmendCheckInRequest.AmendCheckInParams(null, lat, lon, oriLat, oriLon, featureName, detailAddress, remark, clockInType);
        this.attachments = attachments;
        AsyncTaskExecutor.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // A single attachment with a non-empty file id skips the upload, and then every
                // attachment's id is sent, empty ones included. For example, ids "" and "f2" go
                // through joinIds as ",f2,".
                boolean hasFileId = false;
                for (StatusAttachment singleAttachment : CheckInModel.this.attachments) {
                    if (!TextUtils.isEmpty(singleAttachment.getFileId())) {
                        hasFileId = true;
                    }
                }
                if (!hasFileId) {
                    SendShareLocalFileRequest sendReq = new SendShareLocalFileRequest(amendPhotoUploadCallback);
                    ArrayList<String> filePath = new ArrayList<>();
                    for (StatusAttachment singleAttachment : CheckInModel.this.attachments) {
                        // The thumb URL is what the uploader receives as the local file path.
                        filePath.add(singleAttachment.getThumbUrl());
                    }
                    sendReq.setFilePaths(filePath);
                    // Replacing requestTag here makes the callbacks of earlier tagged requests
                    // report themselves invalid.
                    requestTag = sendReq.toString();
                    sendReq.setTag(requestTag);
                    sendReq.setBizType("attendance");
                    LogUtil.info("checkin", "amendcheckin sendsharelocalfilerequest: filePath:" + filePath);
                    requestId = NetworkManager.getInstance().enqueue(sendReq);
                } else {

                    ArrayList<String> fileIds = new ArrayList<>();
                    for (StatusAttachment singleAttachment : CheckInModel.this.attachments) {
                        fileIds.add(singleAttachment.getFileId());
                    }
                    AmendCheckInRequest amendReq = new AmendCheckInRequest(amendCallback);
                    amendReq.setParams(amendParams);
                    amendReq.addPhotoIds(joinIds(fileIds));
                    requestTag = amendReq.toString();
                    amendReq.setTag(requestTag);
                    requestId = NetworkManager.getInstance().enqueue(amendReq);
                }
                return null;
            }
        }, new Void[0]);
    }

    /**
     * Handles the amend request that carries file ids. Both a response the Sign constructor
     * rejects and a network failure save the check-in offline together with its attachments.
     */
    private Response.ResponseCallback<JSONObject> amendCallback = new Response.ResponseCallback<JSONObject>() {

        @Override
        protected boolean isActivityInvalid() {
            // Returns true when the activity behind mContext is finishing, or when a newer tagged
            // request has replaced requestTag.
            return ActivityUtil.isActivityFinishing(mContext)
                    || !((String) getTag()).equalsIgnoreCase(requestTag);
        }

        @Override
        protected void onSuccess(JSONObject result) {
            try {
                Sign sign = new Sign(result);
                currentSign = sign;
                // The stored Sign takes the list currently in the attachments field, which a later
                // call may already have replaced.
                sign.statusAttachments = attachments;
                signStore.saveSign(sign);
                notifyListeners(UpdateType.AMEND_CHECK_IN_SUCCESS, true, sign);
                LogUtil.info("checkin", "amendcheckin AmendCheckInRequest success");
            } catch (WeiboException e) {
                // On a parse failure, listeners receive CHECK_IN_FAIL with false first and
                // CHECK_IN_FAIL_DATA_SAVE second.
                notifyListeners(UpdateType.CHECK_IN_FAIL, false);
                saveOfflineSignWithAttachments(amendParams, attachments);
                String errorStr = result.toString();
                EventTracker.track("amendCheckIn+sign/" + PhoneMasker.mask(Me.get().defaultPhone) + "/" + errorStr);
                LogUtil.info("checkin", "amendcheckin AmendCheckInRequest exception: e:" + e.toString());
            }
        }

        @Override
        protected void onFailure(NetworkException error) {
            LogUtil.info("checkin", "amendcheckin AmendCheckInRequest failed");
            // The offline save runs even when error is null, but CHECK_IN_FAIL and tracking run
            // only for a non-null error. Here CHECK_IN_FAIL_DATA_SAVE arrives before
            // CHECK_IN_FAIL, the reverse of the parse-failure order in onSuccess.
            saveOfflineSignWithAttachments(amendParams, attachments);
            if (error != null) {
                LogUtil.info("checkin", "amendcheckin AmendCheckInRequest failed: exception: errCode: " + error.getErrorCode() + " errMsg:" + error.getMessage());
                notifyListeners(UpdateType.CHECK_IN_FAIL, false);
                String errorStr = "errCode=" + error.getErrorCode() + ";errMsg :" + error.getMessage();
                EventTracker.track("amendCheckIn+sign/" + PhoneMasker.mask(Me.get().defaultPhone) + "/" + errorStr);
            }
        }
    };

    /**
     * Takes the file ids returned by an amended check-in's upload and sends the amend request with
     * them through amendCallback.
     */
    private Response.ResponseCallback<List<KdFileInfo>> amendPhotoUploadCallback = new Response.ResponseCallback<List<KdFileInfo>>() {
        @Override
        protected boolean isActivityInvalid() {
            return ActivityUtil.isActivityFinishing(mContext)
                    || !((String) getTag()).equalsIgnoreCase(requestTag);
        }

        @Override
        protected void onFailure(NetworkException error) {
            // An upload failure shows the no-network toast and reports failure, but saves nothing
            // offline.
            if (mContext != null) {
                ToastUtils.showMessage(mContext, R.string.mobilesign_hasnot_network);
            }
            if (error != null) {
                notifyListeners(UpdateType.CHECK_IN_FAIL, false);
                String errorStr = "errCode=" + error.getErrorCode() + ";errMsg :" + error.getMessage();
                EventTracker.track("amendCheckIn+load/" + PhoneMasker.mask(Me.get().defaultPhone) + "/" + errorStr);
                LogUtil.info("checkin", "amendcheckin amendcheckinrequest failed: exception:" + errorStr);
            }
        }

        @Override
        protected void onSuccess(List<KdFileInfo> result) {
            // An empty upload result saves the check-in offline, which notifies
            // CHECK_IN_FAIL_DATA_SAVE, but no CHECK_IN_FAIL is sent.
            if (result == null || result.isEmpty()) {
                LogUtil.info("checkin", "amendcheckin sendsharelocalfilerequest failed");
                saveOfflineSignWithAttachments(amendParams, attachments);
                EventTracker.track("amendCheckIn+load/" + PhoneMasker.mask(Me.get().defaultPhone) + "/KdFileInfoList is Empty");
                return;
            }
            LogUtil.info("checkin", "amendcheckin sendsharelocalfilerequest success: KdFileInfoList:" + result.toString());
            ArrayList<String> fileIds = new ArrayList<>();
            for (KdFileInfo fileResult : result) {
                fileIds.add(fileResult.getFileId());
            }
            AmendCheckInRequest amendReq = new AmendCheckInRequest(amendCallback);
            amendReq.setParams(amendParams);
            amendReq.addPhotoIds(joinIds(fileIds));
            // The amend request takes a fresh tag, so from here on this upload callback's own tag
            // no longer matches requestTag.
            requestTag = amendReq.toString();
            amendReq.setTag(requestTag);
            LogUtil.info("checkin", "amendcheckin amendcheckinrequest: KdFileInfoList:" + result.toString());
            requestId = NetworkManager.getInstance().enqueue(amendReq);
        }
    };

    /**
     * Plain check-in. It reads the BSSID through CheckinUtils and the SSID from the current
     * connection, then sends location, type, expand flag and device info through checkInCallback.
     * The SSID stays empty when mContext is null, Wi-Fi is off, getConnectionInfo returns null, or
     * WifiHelper reports no connection.
     */
    public void sendCheckIn(double lat, double lon, String clockInType, boolean expand) {
        String bssid = CheckinUtils.getCurrentWifiMac();
        String ssid = "";
        if (mContext != null) {
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                // startScan only asks the system for a fresh scan. Its results are not read here,
                // and the SSID comes from getConnectionInfo.
                wifiManager.startScan();
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null && WifiHelper.isWifiConnected(mContext)) {
                    ssid = info.getSSID();
                }
            }
        }
        CheckInRequest request = new CheckInRequest(ssid, bssid, checkInCallback);
        request.setParams(lat, lon, clockInType, expand, DeviceInfoHelper.getDeviceInfo());
        LogUtil.info("checkin", "内勤签到 checkinrequest: bssid:" + bssid + " ssid:" + ssid + " lat:" + lat + " lon:" + lon + " clockInType:" + clockInType + " isExpand:" + expand + " DeviceName:" + DeviceInfoHelper.getDeviceInfo().getDeviceName() + " DeviceIsRoot:" + DeviceInfoHelper.getDeviceInfo().isRoot());
        // This request is not tagged and leaves requestTag unchanged, which is why checkInCallback
        // checks only whether the activity is finishing.
        requestId = NetworkManager.getInstance().enqueue(request);
    }

    public void checkIn(double lat, double lon, boolean expand) {
        sendCheckIn(lat, lon, "manual", expand);
    }

    /**
     * In-office photo check-in. A background task builds checkInParams and uploads the
     * attachments' local files, and innerPhotoCallback then sends the check-in. Unlike
     * photoCheckIn, it leaves the attachments and amendParams fields unchanged.
     */
    public void checkInWithPhotos(final double lat, final double lon, final boolean expand, final ArrayList<StatusAttachment> attachments) {
        AsyncTaskExecutor.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                checkInParams = new SignBaseInfo();
                checkInParams.setDeviceInfo(DeviceInfoHelper.getDeviceInfo());
                checkInParams.setLat(lat);
                checkInParams.setLon(lon);
                checkInParams.setExpand(expand);

                SendShareLocalFileRequest sendReq = new SendShareLocalFileRequest(innerPhotoCallback);
                ArrayList<String> filePath = new ArrayList<>();
                for (StatusAttachment singleAttachment : attachments) {
                    filePath.add(singleAttachment.getThumbUrl());
                }
                sendReq.setFilePaths(filePath);
                requestTag = sendReq.toString();
                sendReq.setTag(requestTag);
                sendReq.setBizType("attendance");
                requestId = NetworkManager.getInstance().enqueue(sendReq);
                return null;
            }
        }, new Void[0]);
    }

    /**
     * Turns uploaded file ids into the check-in request for checkInWithPhotos. Every failure here
     * reports CHECK_IN_FAIL with false and saves nothing offline.
     */
    private Response.ResponseCallback<List<KdFileInfo>> innerPhotoCallback = new Response.ResponseCallback<List<KdFileInfo>>() {
        @Override
        protected boolean isActivityInvalid() {
            return ActivityUtil.isActivityFinishing(mContext)
                    || !((String) getTag()).equalsIgnoreCase(requestTag);
        }

        @Override
        protected void onFailure(NetworkException error) {
            if (mContext != null) {
                ToastUtils.showMessage(mContext, R.string.mobilesign_hasnot_network);
            }
            if (error != null) {
                notifyListeners(UpdateType.CHECK_IN_FAIL, false);
                String errorStr = "errCode=" + error.getErrorCode() + ";errMsg :" + error.getMessage();
                EventTracker.track("picCheckIn+load/" + PhoneMasker.mask(Me.get().defaultPhone) + "/" + errorStr);
                LogUtil.info("checkin", "mInnerCheckInPicSendListener failed: error:" + errorStr);
            }
        }

        @Override
        protected void onSuccess(List<KdFileInfo> result) {
            if (result == null || result.isEmpty()) {
                notifyListeners(UpdateType.CHECK_IN_FAIL, false);
                EventTracker.track("picCheckIn+load/" + PhoneMasker.mask(Me.get().defaultPhone) + "/KdFileInfoList is Empty");
                return;
            }
            // Commas go only between ids: "a", "b", "c" gives "a,b,c".
            StringBuilder pids = new StringBuilder();
            for (int i = 0; i < result.size(); i++) {
                pids.append(result.get(i).getFileId());
                if (i != result.size() - 1) {
                    pids.append(",");
                }
            }
            String bssid = CheckinUtils.getCurrentWifiMac();
            // Same Wi-Fi lookup as sendCheckIn, done after the upload finishes, so the SSID
            // reflects the connection at that moment.
            String ssid = "";
            if (mContext != null) {
                WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.startScan();
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null && WifiHelper.isWifiConnected(mContext)) {
                        ssid = info.getSSID();
                    }
                }
            }
            CheckInRequest request = new CheckInRequest(ssid, bssid, checkInCallback);
            // checkInParams is already set at this point, because the upload that triggers this
            // callback is enqueued only after the background task has filled checkInParams.
            checkInParams.setPhotoId(pids.toString());
            checkInParams.setClockInType("photoInner");
            request.setParams(checkInParams);
            requestId = NetworkManager.getInstance().enqueue(request);
        }
    };

    /**
     * Shared result handler for plain and photo-inner check-ins. It checks only whether the
     * activity is finishing, not the request tag.
     */
    Response.ResponseCallback<Sign> checkInCallback = new Response.ResponseCallback<Sign>() {

        @Override
        protected boolean isActivityInvalid() {
            return ActivityUtil.isActivityFinishing(mContext);
        }

        @Override
        protected void onSuccess(Sign result) {
            currentSign = result;
            // Only status 1 is stored locally, and the flag passed on is true whenever status is
            // not 1. Status 1 gives (false, sign), status 2 gives (true, sign), and status 4 is
            // sent to onCheckInAbnormal by notifyListeners.
            if (1 == result.status) {
                signStore.saveSign(result);
            }
            notifyListeners(UpdateType.CHECK_IN_SUCCESS, 1 != result.status, result);
        }

        @Override
        protected void onFailure(NetworkException error) {
            String errorStr = "errCode=" + error.getErrorCode() + ";errMsg :" + error.getMessage();
            EventTracker.track("checkIn/" + PhoneMasker.mask(Me.get().defaultPhone) + "/" + errorStr);
            // Error code 401 shows the local-time toast through the application context and
            // reports failure with false. Every other code reports failure with true.
            if (error.getErrorCode() == 401) {
                ToastUtils.showMessage(MelvenixApplication.getContext(), R.string.toast_local_time_invalid);
                notifyListeners(UpdateType.CHECK_IN_FAIL, false);
            } else {
                notifyListeners(UpdateType.CHECK_IN_FAIL, true);
            }
        }
    };

    /**
     * Registers a listener once, compared by identity, and ignores null. Walking the list
     * backwards lets cleared entries be removed by index without skipping any.
     */
    public void addListener(CheckInListener listener) {
        if (listener == null) {
            return;
        }
        for (int i = listeners.size() - 1; i >= 0; --i) {
            CheckInListener l = listeners.get(i).get();
            if (l == null) {
                listeners.remove(i);
            } else if (l == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Photo check-in with attachments. It stores the photo params and attachments in the shared
     * fields, and a background task uploads the local files. photoUploadCallback then sends the
     * PhotoCheckInRequest. The params constructor receives lat, "photo", lon, oriLat in that
     * order.
     */
    public void photoCheckIn(String lat, String lon, int oriLat, ArrayList<StatusAttachment> attachments) {
        amendParams = new AmendCheckInRequest.AmendCheckInParams(lat, "photo", lon, oriLat);
        this.attachments = attachments;
        AsyncTaskExecutor.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                SendShareLocalFileRequest sendReq = new SendShareLocalFileRequest(photoUploadCallback);
                ArrayList<String> filePath = new ArrayList<>();
                for (StatusAttachment singleAttachment : CheckInModel.this.attachments) {
                    filePath.add(singleAttachment.getThumbUrl());
                }
                sendReq.setFilePaths(filePath);
                requestTag = sendReq.toString();
                sendReq.setTag(requestTag);
                sendReq.setBizType("attendance");
                requestId = NetworkManager.getInstance().enqueue(sendReq);
                return null;
            }
        }, new Void[0]);
    }

    /**
     * Handles the PhotoCheckInRequest result. A success stores the Sign and reports
     * PHOTO_CHECK_IN_SUCCESS. A parse failure or a network failure saves the check-in offline with
     * its attachments.
     */
    private Response.ResponseCallback<JSONObject> photoCheckInCallback = new Response.ResponseCallback<JSONObject>() {

        @Override
        protected boolean isActivityInvalid() {
            return ActivityUtil.isActivityFinishing(mContext)
                    || !((String) getTag()).equalsIgnoreCase(requestTag);
        }

        @Override
        protected void onSuccess(JSONObject result) {
            try {
                Sign sign = new Sign(result);
                currentSign = sign;
                sign.statusAttachments = attachments;
                signStore.saveSign(sign);
                // The share count is kept per RuntimeState.getNetwork(). Only a count of 0 adds
                // the default text and raises the count to 1, so a second photo check-in on the
                // same network keeps its content. The Sign is saved before these fields are set.
                if (AppPrefs.getSignPicShareCount(RuntimeState.getNetwork()) == 0) {
                    AppPrefs.setSignPicShareCount(RuntimeState.getNetwork(), 1);
                    sign.content = mContent;
                    sign.mbShare = shareContent; // 分享默认文案
                }
                notifyListeners(UpdateType.PHOTO_CHECK_IN_SUCCESS, sign);
            } catch (WeiboException e) {
                notifyListeners(UpdateType.CHECK_IN_FAIL, false);
                saveOfflineSignWithAttachments(amendParams, attachments);
                String errorStr = result.toString();
                EventTracker.track("picCheckIn+sign/" + PhoneMasker.mask(Me.get().defaultPhone) + "/" + errorStr);
            }
        }

        @Override
        protected void onFailure(NetworkException error) {
            // The offline save happens even when error is null. CHECK_IN_FAIL and tracking follow
            // only for a non-null error.
            saveOfflineSignWithAttachments(amendParams, attachments);
            if (error != null) {
                notifyListeners(UpdateType.CHECK_IN_FAIL, false);
                String errorStr = "errCode=" + error.getErrorCode() + ";errMsg :" + error.getMessage();
                EventTracker.track("picCheckIn+sign/" + PhoneMasker.mask(Me.get().defaultPhone) + "/" + errorStr);
            }
        }
    };

    /**
     * Takes the file ids from photoCheckIn's upload, reads the current Wi-Fi, and sends the
     * PhotoCheckInRequest through photoCheckInCallback. Upload failures and empty results save the
     * check-in offline instead.
     */
    private Response.ResponseCallback<List<KdFileInfo>> photoUploadCallback = new Response.ResponseCallback<List<KdFileInfo>>() {

        @Override
        protected boolean isActivityInvalid() {
            return ActivityUtil.isActivityFinishing(mContext)
                    || !((String) getTag()).equalsIgnoreCase(requestTag);
        }

        @Override
        protected void onFailure(NetworkException error) {
            saveOfflineSignWithAttachments(amendParams, attachments);
            if (error != null) {
                notifyListeners(UpdateType.CHECK_IN_FAIL, false);
                String errorStr = "errCode=" + error.getErrorCode() + ";errMsg :" + error.getMessage();
                EventTracker.track("picCheckIn+load/" + PhoneMasker.mask(Me.get().defaultPhone) + "/" + errorStr);
            }
        }

        @Override
        protected void onSuccess(List<KdFileInfo> result) {
            if (result == null || result.isEmpty()) {
                // An empty result saves offline and notifies CHECK_IN_FAIL_DATA_SAVE, but sends no
                // CHECK_IN_FAIL.
                saveOfflineSignWithAttachments(amendParams, attachments);
                EventTracker.track("picCheckIn+load/" + PhoneMasker.mask(Me.get().defaultPhone) + "/KdFileInfoList is Empty");
                return;
            }
            ArrayList<String> fileIds = new ArrayList<>();
            for (KdFileInfo fileResult : result) {
                fileIds.add(fileResult.getFileId());
            }

            String currentBSSID = CheckinUtils.getCurrentWifiMac();
            String currentSSID = "";
            if (mContext != null) {
                WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.startScan();
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null && WifiHelper.isWifiConnected(mContext)) {
                        currentSSID = info.getSSID();
                    }
                }
            }
            PhotoCheckInRequest photoReq = new PhotoCheckInRequest(currentSSID, currentBSSID, photoCheckInCallback);
            photoReq.setParams(amendParams);
            photoReq.addPhotoIds(joinIds(fileIds));
            requestTag = photoReq.toString();
            photoReq.setTag(requestTag);
            requestId = NetworkManager.getInstance().enqueue(photoReq);
        }
    };

    /**
     * Cancels only the request whose id was stored last. In an upload-then-sign flow, that is the
     * upload until the follow-up request is enqueued. The cast to int keeps the low 32 bits of the
     * id, and -1 is passed unchanged.
     */
    public void cancelRequest() {
        NetworkManager.getInstance().cancel((int) requestId);
    }

    /**
     * Callbacks fired by notifyListeners. Which one runs, and with what arguments, is decided
     * there.
     */
    public interface CheckInListener {
        void onPhotoCheckInSuccess(Sign sign);

        void onAmendCheckInSuccess(boolean normal, Sign sign);

        void onCheckInSuccess(boolean normal, Sign sign);

        void onCheckInTypeGot(int label);

        void onCheckInFail(boolean normal);

        void onCheckInFailDataSaved(Sign sign);

        void onCheckInAbnormal(Sign sign);
    }

    /**
     * Returns the feature name of the last successful Sign, or an empty string when no check-in
     * has succeeded yet.
     */
    public String getFeatureName() {
        if (currentSign == null) {
            return "";
        }
        return currentSign.featureName;
    }

    /**
     * Amended check-in without upload, using its own inline callback. It is untagged and leaves
     * requestTag, amendParams and attachments unchanged, so tagged flows already in progress keep
     * matching. A parse failure saves the check-in offline without attachments, then reports
     * CHECK_IN_FAIL. A network failure shows a toast and reports failure, but saves nothing.
     */
    public void sendAmendCheckIn(final double lat, final double lon, final double oriLat, final double oriLon,
                                 final String featureName, final String remark, final String detailAddress, final String clockInType) {
        final AmendCheckInRequest.AmendCheckInParams params = new AmendCheckInRequest.AmendCheckInParams(null, lat, lon, oriLat, oriLon, featureName, detailAddress, remark, clockInType);
        AmendCheckInRequest request = new AmendCheckInRequest(new Response.ResponseCallback<JSONObject>() {

            @Override
            protected boolean isActivityInvalid() {
                return ActivityUtil.isActivityFinishing(mContext);
            }

            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    Sign sign = new Sign(result);
                    currentSign = sign;
                    signStore.saveSign(sign);
                    notifyListeners(UpdateType.AMEND_CHECK_IN_SUCCESS, true, sign);
                } catch (WeiboException e) {
                    saveOfflineSign(params);
                    notifyListeners(UpdateType.CHECK_IN_FAIL, false);
                    String errorStr = result.toString();
                    EventTracker.track("amendCheckIn/" + PhoneMasker.mask(Me.get().defaultPhone) + "/" + errorStr);
                }
            }

            @Override
            protected void onFailure(NetworkException error) {

                if (mContext != null) {
                    ToastUtils.showMessage(mContext, R.string.mobilesign_hasnot_network);
                }
                if (error != null) {
                    notifyListeners(UpdateType.CHECK_IN_FAIL, false);
                    String errorStr = "errCode=" + error.getErrorCode() + ";errMsg :" + error.getMessage();
                    EventTracker.track("amendCheckIn/" + PhoneMasker.mask(Me.get().defaultPhone) + "/" + errorStr);

                }
            }
        });
        request.setParams(params);
        LogUtil.info("checkin", "外勤签到 amendcheckinrequest: lat:" + lat + " lon:" + lon + " oldLat:" + oriLat + " oldLon:" + oriLon + " clockInType:" + clockInType + " detailAddress:" + detailAddress + " featurename:" + featureName + " remark:" + remark);
        requestId = NetworkManager.getInstance().enqueue(request);
    }

    /**
     * Removes every entry that refers to this listener or has been cleared. Passing null only
     * prunes the cleared ones.
     */
    public void removeListener(CheckInListener listener) {
        for (int i = listeners.size() - 1; i >= 0; --i) {
            CheckInListener l = listeners.get(i).get();
            if (l == null || l == listener) {
                listeners.remove(i);
            }
        }
    }

    /**
     * Asks which check-in type applies for this location and the current BSSID. On success,
     * listeners get the response's attendanceLabel integer, and a network failure passes -1. If
     * attendanceLabel is missing or not an int, the JSONException is printed and no listener is
     * told.
     */
    public void fetchCheckInType(double lat, double lon) {
        String bssid = CheckinUtils.getCurrentWifiMac();
        CheckinTypeRequest request = new CheckinTypeRequest(bssid, new Response.ResponseCallback<JSONObject>() {

            @Override
            protected boolean isActivityInvalid() {
                return ActivityUtil.isActivityFinishing(mContext);
            }

            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    notifyListeners(UpdateType.CHECK_IN_TYPE_GET, result.getInt("attendanceLabel"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(NetworkException error) {
                notifyListeners(UpdateType.CHECK_IN_TYPE_GET, -1);
            }
        });
        request.setParams(lat, lon);
        requestId = NetworkManager.getInstance().enqueue(request);
    }

}
