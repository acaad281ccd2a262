/*
 * Runs one attendance sign-in from start to finish and replays saved offline sign-ins. signIn and
 * signInWithPhotos first copy the inputs into fields (saveSignState); the photo path uploads the
 * pictures before going on. signInWithWifiInfo then adds the current Wi-Fi details and sends the
 * request, which times out after 30 seconds. A good response stores the work durations, loads the
 * bonus through offlineHelper, saves a sign record and notifies the listener. A failure asks for a
 * clock token and, if one arrives, saves an offline record that dispatchSignIn later submits
 * synchronously.
 */
package com.galvonex.checkin.homepage.signin;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.WifiHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.checkin.data.DABonusNetBean;
import com.galvonex.checkin.data.DAttendClockTokenBean;
import com.galvonex.checkin.data.DAttendNetWrapBean;
import com.galvonex.checkin.data.database.CheckinSignData;
import com.galvonex.checkin.data.database.CheckinSignOfflineData;
import com.galvonex.checkin.event.NotifyEvent;
import com.galvonex.checkin.helper.CheckinUtils;
import com.galvonex.checkin.helper.ClockTokenLoader;
import com.galvonex.checkin.request.DAttendSignInRequest;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 处理签到逻辑
 */
public class CheckinSignInPresenter extends SignInBase implements SignInHelper.SignInHelperListener {
    /**
     * Set only by applyWorkDuration, which resets both to 0 before each parse, so they are 0 after
     * any response that was not a success.
     */
    private long innerWorkTime = 0;
    private long outerWorkTime = 0;

    private double mLat = 0;//纬度
    private double mLon = 0;//经度
    private String ssid = "";
    private String mBssid = "";//   mac地址
    private String mFeature = "";//签到地点
    private String mPhotoIds = "";//内勤拍照id ,文件流拼接
    private String configId = "";

    /**
     * Never reassigned; saveSignState replaces its contents, and this same instance is what
     * notifyListener hands to the listener on the token path.
     */
    private List<StatusAttachment> attachments = new ArrayList<StatusAttachment>();

    private String checkinType = "";

    /**
     * Holds req.toString() of the latest photo upload, so uploadCallback can tell an older
     * upload's response from the current one.
     */
    private String requestTag = "";//item 图片上传tag
    /**
     * 0 means no sign-in request is pending; every completion path and the timeout set it back to
     * 0.
     */
    private long requestId = 0;//签到请求的id

    /**
     * The last parsed sign-in response; it stays set after the call so onNetworkStateChanged and
     * getAttendResult can read it.
     */
    private DAttendNetWrapBean attendResult;

    private Listener listener;

    /**
     * offlineHelper is created here and not at its declaration, and this presenter is registered
     * as its listener. Its callback ends in onNetworkStateChanged, which relies on attendResult.
     */
    CheckinSignInPresenter(Context context) {
        super(context);
        offlineHelper = new SignInHelper(context);
        offlineHelper.setListener(this);
    }

    /**
     * onSignInResult carries a failure: either all-empty values, or the saved sign-in data plus a
     * clock token and its time. onSignInSuccess gets the successful response, and onRetryRequired
     * is raised for error code -2.
     */
    public interface Listener {
        void onSignInResult(int statusCode, double lat, double lon, String feature, String ssid, String bssid, String pics, String configId, List<StatusAttachment> attachments, String xtoken, long xtokenTime);

        void onSignInSuccess(DAttendNetWrapBean result);

        void onRetryRequired();
    }

    /**
     * The isOnline flag is ignored: any call forwards the stored attendResult through
     * relay.onSignInSuccess. That relay call decides between saving a success record and starting
     * the failure handling.
     */
    @Override
    public void onNetworkStateChanged(boolean isOnline) {
        if (relay != null) {
            relay.onSignInSuccess(attendResult);
        }
    }

    /**
     * Runs on the main looper. Message 1 is the 30-second sign-in timeout posted by submitSignIn,
     * and each response path removes it again.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtil.warn("checkin", "内勤签到 超时");
                    // The enqueue id is a long but cancel takes an int, hence the cast. Clearing
                    // it keeps a second timeout from cancelling again.
                    if (requestId != 0) {
                        NetworkManager.getInstance().cancel((int) requestId);
                        requestId = 0;
                    }
                    break;
            }
        }
    };

    private SignInHelper offlineHelper;

    /**
     * Inner listener that decides between success and failure before anything reaches the outer
     * listener.
     */
    private Listener relay = new Listener() {
        @Override
        public void onSignInResult(int statusCode, double lat, double lon, String feature, String ssid, String bssid, String pics, String configId, List<StatusAttachment> attachments, String xtoken, long xtokenTime) {
            // These codes (-2, 1004, 1005, 1006, 1111, 2222) are reported with zeroed data and no
            // offline record. Any other code, including 0 for a network failure, goes on to try an
            // offline save.
            if (statusCode == -2 || statusCode == 1004
                    || statusCode == 1005
                    || statusCode == 1006
                    || statusCode == 1111
                    || statusCode == 2222) {
                notifyListener(statusCode, 0, 0, "", "", "", "", "", null, "", 0);
            } else {
                // An offline record is only useful with a clock token. If the token is missing,
                // empty or the fetch fails, the listener just gets the bare status code.
                ClockTokenLoader.fetchClockToken(new ClockTokenLoader.ClockTokenCallback() {
                    @Override
                    public void onLoaded(DAttendClockTokenBean clockTokenResult) {
                        if (clockTokenResult == null || TextUtils.isEmpty(clockTokenResult.getToken())) {
                            notifyListener(statusCode, 0, 0, "", "", "", "", "", null, "", 0);
                        } else {
                            // Saves the values held in the fields from saveSignState and
                            // signInWithWifiInfo, not the method's own parameters; only statusCode
                            // comes from the caller.
                            saveOfflineSign(mLat, mLon, mFeature, CheckinSignInPresenter.this.ssid, mBssid, mPhotoIds, CheckinSignInPresenter.this.configId, clockTokenResult.getToken(), clockTokenResult.getTime());
                            notifyListener(statusCode, mLat, mLon, mFeature, CheckinSignInPresenter.this.ssid, mBssid, mPhotoIds, CheckinSignInPresenter.this.configId, CheckinSignInPresenter.this.attachments, clockTokenResult.getToken(), clockTokenResult.getTime());
                        }
                    }

                    @Override
                    public void onFailed(NetworkException e) {
                        notifyListener(statusCode, 0, 0, "", "", "", "", "", null, "", 0);
                    }
                });
            }
        }

        @Override
        public void onRetryRequired() {
            if (listener != null) {
                listener.onRetryRequired();
            }
        }

        @Override
        public void onSignInSuccess(DAttendNetWrapBean result) {
            // A null result counts as a failure, and errorCodeOf then turns it into code 0, so it
            // takes the offline-token path.
            boolean success = result != null && result.isSuccess();
            if (success) {//签到成功
                saveSignRecord();
                if (listener != null) {
                    listener.onSignInSuccess(result);
                }
            } else {
                int statusCode = errorCodeOf(result);
                if (statusCode == -2 || statusCode == 1004
                        || statusCode == 1005
                        || statusCode == 1006
                        || statusCode == 1111
                        || statusCode == 2222) {
                    notifyListener(statusCode, 0, 0, "", "", "", "", "", null, "", 0);
                } else {
                    ClockTokenLoader.fetchClockToken(new ClockTokenLoader.ClockTokenCallback() {
                        @Override
                        public void onLoaded(DAttendClockTokenBean clockTokenResult) {
                            if (clockTokenResult == null || TextUtils.isEmpty(clockTokenResult.getToken())) {
                                notifyListener(statusCode, 0, 0, "", "", "", "", "", null, "", 0);
                            } else {
                                // This method has no parameters named ssid, configId or
                                // attachments, so these names refer to the presenter's fields.
                                saveOfflineSign(mLat, mLon, mFeature, ssid, mBssid, mPhotoIds, configId, clockTokenResult.getToken(), clockTokenResult.getTime());
                                notifyListener(statusCode, mLat, mLon, mFeature, ssid, mBssid, mPhotoIds, configId, attachments, clockTokenResult.getToken(), clockTokenResult.getTime());
                            }
                        }

                        @Override
                        public void onFailed(NetworkException e) {
                            notifyListener(statusCode, 0, 0, "", "", "", "", "", null, "", 0);
                        }
                    });
                }
            }
        }
    };

    /**
     * The record stores the token time as its time, and clockInType is fixed at 1. After saving,
     * NotifyEvent(101) is posted on the default EventBus so subscribers can react to the new
     * offline entry.
     */
    private void saveOfflineSign(double lat, double lon, String feature, String ssid, String bssid, String pics, String configId, String xtoken, long xtokenTime) {
        CheckinSignOfflineData data = new CheckinSignOfflineData();
        data.lat = lat;
        data.lng = lon;
        data.ssid = ssid;
        data.bssid = bssid;
        data.feature = feature;
        data.photoIds = pics;
        data.configId = configId;
        data.xtoken = xtoken;
        data.time = xtokenTime;
        data.clockInType = 1;
        getSignDataStore().saveOfflineSignData(data);//保存离线签到
        org.greenrobot.eventbus.EventBus.getDefault().post(new NotifyEvent(101));
    }

    /**
     * ssid and bssid stay empty when there is no context or Wi-Fi is off. In that case the fields
     * keep the values from saveSignState, which signIn and signInWithPhotos set to empty.
     */
    private void signInWithWifiInfo(String checkinType, double lat, double lon, String photoIds, String feature, String configId) {
        String ssid = "";
        String bssid = "";
        if (getContext() != null) {
            WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                wifiManager.startScan();//开始扫描得到 scanResult
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    boolean network = WifiHelper.isWifiConnected(getContext());
                    if (network) {
                        // getSSID returns the name in double quotes, for example "\"Office\"", and
                        // stripping them gives Office. It is read only while WifiHelper reports a
                        // Wi-Fi connection.
                        ssid = wifiInfo.getSSID().replaceAll("\"", "");
                    }
                }
                // The bssid comes from CheckinUtils, not from wifiInfo. It is copied into mBssid
                // and this.ssid so later failure callbacks report what was actually sent.
                String wifiMac = CheckinUtils.getCurrentWifiMac();
                mBssid = wifiMac;
                this.ssid = ssid;
                bssid = mBssid;
            }
        }

        // An online sign-in sends no signinTime or token; those are only filled in for offline
        // replays.
        submitSignIn(checkinType, lat, lon, ssid, bssid, photoIds, "", "", configId);
    }

    /**
     * 签到请求
     *
     * @param lat        latitude
     * @param lon        longitude
     * @param photoIds   内勤拍照上传返回的id
     * @param signinTime 离线打卡的时间
     * @param xToken     离线打卡用到的token
     */
    private void submitSignIn(String checkinType, double lat, double lon, String ssid, String bssid,
                              String photoIds, String signinTime, final String xToken, String configId) {
        LogUtil.warn("checkin", "内勤签到 参数：lat:" + lat + " lng:" + lon
                + " ssid:" + ssid + " bssid:" + bssid + " photoIds:" + photoIds + " token:" + (TextUtils.isEmpty(xToken) ? "" : "***") + " configId:" + configId);
        // Reset before enqueueing, so the timeout handler never cancels an old id while the new
        // request is being built.
        requestId = 0;
        DAttendSignInRequest req = new DAttendSignInRequest(new Response.ResponseCallback() {
            protected void handleSignInResponse(JSONObject json) {
                LogUtil.warn("checkin", "内勤签到 签到 成功");
                requestId = 0;
                // The response arrived, so the pending timeout is dropped; otherwise it would
                // later cancel a request that has already finished.
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                Gson gson = JsonHelper.getGson();
                boolean appliedWorkDuration;
                try {
                    // If fromJson throws, attendResult is not reassigned and the catch reports
                    // errorCodeOf of whatever value it already holds (0 when null).
                    attendResult = gson.fromJson(json.toString(), DAttendNetWrapBean.class);
                    appliedWorkDuration = applyWorkDuration();
                } catch (JsonSyntaxException e) {
                    LogUtil.warn("checkin", "内勤签到 解析 失败");
                    relay.onSignInResult(errorCodeOf(attendResult), mLat, mLon, mFeature, CheckinSignInPresenter.this.ssid, mBssid, mPhotoIds, CheckinSignInPresenter.this.configId, attachments, "", 0);
                    return;
                }
                // Success goes on to loadBonus, and the flow continues through
                // onNetworkStateChanged. Code -2 asks the caller to retry, and every other failure
                // goes through relay to the token check.
                if (appliedWorkDuration) {
                    offlineHelper.loadBonus();
                } else {
                    if (errorCodeOf(attendResult) == -2) {
                        relay.onRetryRequired();
                    } else {
                        relay.onSignInResult(errorCodeOf(attendResult), mLat, mLon, mFeature, CheckinSignInPresenter.this.ssid, mBssid, mPhotoIds, CheckinSignInPresenter.this.configId, attachments, "", 0);
                    }
                }
            }

            @Override
            protected boolean isCancelled() {
                // If the activity is finishing, the response is dropped and the timeout and
                // request id are cleared so nothing fires later.
                boolean result = ActivityUtil.isActivityFinishing(getContext());
                if (result) {
                    requestId = 0;
                    if (mHandler.hasMessages(1)) {
                        mHandler.removeMessages(1);
                    }
                }
                return result;
            }

            @Override
            protected void onFail(NetworkException exception) {
                LogUtil.warn("checkin", "内勤签到 签到 失败");
                requestId = 0;
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                // A transport failure is sent with code 0, which is not in relay's list, so it
                // tries to get a clock token and save offline.
                relay.onSignInResult(0, mLat, mLon, mFeature, CheckinSignInPresenter.this.ssid, mBssid, mPhotoIds, CheckinSignInPresenter.this.configId, attachments, "", 0);
            }

            @Override
            protected void onSuccess(Object o) {
                handleSignInResponse((JSONObject) o);
            }


        });

        req.setParams(null, lat, lon, ssid, bssid, photoIds, signinTime, xToken, configId);
        // The timeout is posted only after enqueue has returned the id it needs to cancel.
        requestId = NetworkManager.getInstance().enqueue(req);
        mHandler.sendEmptyMessageDelayed(1, 30 * 1000);
    }

    void setListener(Listener listener) {
        this.listener = listener;

    }

    /**
     * Synchronous replay of one stored offline sign-in that returns whether the server accepted
     * it. An empty bssid is sent as empty. A bssid containing the external storage path is treated
     * as local image files to upload first.
     */
    boolean dispatchSignIn(double lat, double lon, String feature, String ssid,
                           String bssid, String pics, String configId, String xtoken, List<StatusAttachment> attachments) {
        if (TextUtils.isEmpty(bssid)) {
            return submitOffline(lat, lon, feature, ssid, "", pics, configId, xtoken);
        } else if (bssid.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            return uploadPhotosAndSignOffline(lat, lon, feature, ssid, bssid, pics, configId, xtoken);//本地图片需要上传
        }
        return submitOffline(lat, lon, feature, ssid, bssid, pics, configId, xtoken);
    }

    /**
     * 保存内信息
     */
    private void saveSignState(String checkinType, double lat, double lon, String feature,
                               String ssid, String bssid, String pics, String configId, ArrayList<StatusAttachment> attachments) {
        this.mLat = lat;
        this.mLon = lon;
        this.ssid = ssid;
        this.mBssid = bssid;
        this.mFeature = feature;
        this.mPhotoIds = pics;
        this.configId = configId;

        this.checkinType = checkinType;
        // A null list keeps the previous attachments, while an empty list clears them.
        if (attachments != null) {
            this.attachments.clear();
            this.attachments.addAll(attachments);
        }

        // Each attachment adds its fileId, or its thumbUrl when it has no fileId, plus a comma,
        // and the trailing comma is kept. For example, "f1" and a thumbUrl "/p.jpg" give
        // "f1,/p.jpg,".
        if (TextUtils.isEmpty(mPhotoIds)) {//如果没有签到照片 进行拼接
            StringBuilder sb = new StringBuilder();
            for (StatusAttachment attachment : CheckinSignInPresenter.this.attachments) {
                sb.append(TextUtils.isEmpty(attachment.getFileId()) ? attachment.getThumbUrl() : attachment.getFileId());
                sb.append(",");
            }
            mPhotoIds = sb.toString();
        }
    }

    /**
     * 上传离线签到图片
     */
    private boolean uploadPhotosAndSignOffline(double lat, double lon,
                                               String feature, String ssid, String bssid, String pics, String configId, String xtoken) {
        SendShareLocalFileRequest req = new SendShareLocalFileRequest(null);
        // Splits bssid on commas into file paths. A path that no longer exists is swapped for the
        // placeholder image, so the number of files stays the same.
        List<String> imgPaths = new ArrayList<String>(Arrays.asList(bssid.split(",")));
        ArrayList<String> filePaths = new ArrayList<String>();
        if (!ContextUtils.isCollectionEmpty(imgPaths)) {
            for (String filePath : imgPaths) {
                if (!new File(filePath).exists()) {//图片不存在 用占位图片代替
                    filePath = CheckinUtils.getPlaceholderImagePath();
                }
                filePaths.add(filePath);
            }
        }
        req.setFilePaths(filePaths);
        req.setBizType("attendance");
        try {
            // A blocking upload. If it fails, or returns no files so that deleteCharAt(-1) throws,
            // the catch logs it and the method returns false.
            Response res = NetworkManager.getInstance().execute(req);
            List<KdFileInfo> result = (List<KdFileInfo>) res.getResult();
            StringBuilder sb = new StringBuilder();
            for (KdFileInfo kdFileInfo : result) {
                sb.append(kdFileInfo.getFileId());
                sb.append(",");
            }
            // Drops the trailing comma, so ids a and b become "a,b", and that string replaces
            // bssid in the submit.
            sb.deleteCharAt(sb.length() - 1);
            bssid = sb.toString();
            return submitOffline(lat, lon, feature, ssid, bssid, pics, configId, xtoken);
        } catch (Exception e) {
            LogUtil.warn("checkin", "内勤签到 内勤离线签到 失败");
        }
        return false;
    }

    /**
     * Receives the result of the async photo upload started by uploadPhotos. On success it
     * continues the sign-in, and on failure it reports code 0 through relay.
     */
    private Response.ResponseCallback<List<KdFileInfo>> uploadCallback = new Response.ResponseCallback<List<KdFileInfo>>() {
        @Override
        protected boolean isCancelled() {
            // With no tag or no context it does not cancel. Otherwise it cancels when the activity
            // is finishing or the tag is not the latest requestTag.
            if (getTag() == null || getContext() == null) {
                LogUtil.warn("checkin", "内勤签到 内勤拍照 上传照片 页面被关闭");
                return false;
            }
            boolean result = ActivityUtil.isActivityFinishing(getContext()) || !((String) getTag()).equalsIgnoreCase(requestTag);
            if (!result) {
                LogUtil.warn("checkin", "内勤签到 内勤拍照 上传照片 页面被关闭");
            }
            return result;
        }

        @Override
        protected void onSuccess(List<KdFileInfo> kdFileInfoList) {
            LogUtil.warn("checkin", "内勤签到 内勤拍照 上传照片 成功");

            // The uploaded file ids, joined without a trailing comma, replace the photo ids for
            // the actual sign-in request.
            if (kdFileInfoList != null && kdFileInfoList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (KdFileInfo kdFileInfo : kdFileInfoList) {
                    sb.append(kdFileInfo.getFileId());
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                signInWithWifiInfo(checkinType, mLat, mLon, sb.toString(), mFeature, configId);
            } else {
                // An empty upload result is treated like a failure, code 0, so mPhotoIds here
                // still holds the ids or paths built in saveSignState.
                relay.onSignInResult(0, mLat, mLon, mFeature, ssid, mBssid, mPhotoIds, configId, attachments, "", 0);
            }
        }

        @Override
        protected void onFail(NetworkException exception) {
            LogUtil.warn("checkin", "内勤签到 内勤拍照 上传照片 失败");
            relay.onSignInResult(0, mLat, mLon, mFeature, ssid, mBssid, mPhotoIds, configId, attachments, "", 0);
        }

    };

    /**
     * 内勤拍照 照片上传
     */
    private void uploadPhotos(ArrayList<StatusAttachment> attachments) {
        LogUtil.warn("checkin", "内勤签到 内勤拍照 上传照片");
        SendShareLocalFileRequest req = new SendShareLocalFileRequest(uploadCallback);
        ArrayList<String> filePaths = new ArrayList<String>();
        for (StatusAttachment attachment : attachments) {
            // thumbUrl is used as the local file path to upload.
            filePaths.add(attachment.getThumbUrl());
        }
        req.setFilePaths(filePaths);
        // The tag is kept before enqueueing so the callback's isCancelled can compare against it.
        requestTag = req.toString();
        req.setTag(requestTag);
        req.setBizType("attendance");
        NetworkManager.getInstance().enqueue(req);
    }

    DABonusNetBean getBonusBean() {
        return offlineHelper.getBonus();
    }

    DAttendNetWrapBean getAttendResult() {
        return attendResult;
    }

    long getInnerWorkTime() {
        return innerWorkTime;
    }

    long getOuterWorkTime() {
        return outerWorkTime;
    }

    /**
     * Sign-in without photos; the photo ids sent are empty.
     */
    void signIn(String checkinType, double lat, double lon, String feature, String configId) {
        saveSignState(checkinType, lat, lon, feature, "", "", "", configId, new ArrayList<StatusAttachment>());
        signInWithWifiInfo(checkinType, lat, lon, "", feature, configId);
    }

    /**
     * Sign-in with photos. It returns right after queuing the upload, and the sign-in request is
     * sent later from uploadCallback.
     */
    void signInWithPhotos(String checkinType, double lat, double lng, String feature, ArrayList<StatusAttachment> attachments, String configId) {
        saveSignState(checkinType, lat, lng, feature, "", "", "", configId, attachments);
        uploadPhotos(attachments);
    }

    /**
     * Does nothing when no listener is set. The parameter names differ from the interface, but the
     * order is the same as onSignInResult.
     */
    private void notifyListener(int errCode, double lat, double lng, String certitude, String ssid, String bssid, String url, String configId, List<StatusAttachment> attachments, String token, long past) {
        if (listener != null) {
            listener.onSignInResult(errCode, lat, lng, certitude, ssid, bssid, url, configId, attachments, token, past);
        }
    }

    /**
     * 调用签到接口
     */
    private boolean submitOffline(double lat, double lon, String feature, String ssid,
                                  String bssid, String pics, String configId, String xtoken) {
        // Sent with no callback and run synchronously, so the caller's thread blocks. Any
        // exception or unsuccessful response gives false.
        DAttendSignInRequest req = new DAttendSignInRequest(null);
        req.setParams(null, lat, lon, ssid, bssid, pics, xtoken, "", configId);
        boolean offlineSuccess = false;
        try {
            Response res = NetworkManager.getInstance().execute(req);
            JSONObject json = (JSONObject) res.getResult();
            DAttendNetWrapBean result = JsonHelper.getGson().fromJson(json.toString(), DAttendNetWrapBean.class);
            if (result != null && result.isSuccess()) {
                offlineSuccess = true;
                LogUtil.warn("checkin", "内签到 内勤离线签到 成功");
            } else {
                LogUtil.warn("checkin", "内勤签到 内勤离线签到 失败");
            }
        } catch (Exception e) {
            LogUtil.warn("checkin", "内勤签到 内勤离线签到 异常");
        }

        return offlineSuccess;
    }

    /**
     * A null response counts as code 0.
     */
    private int errorCodeOf(DAttendNetWrapBean wrap) {
        if (wrap == null) {
            return 0;
        } else {
            return wrap.getErrorCode();
        }
    }

    /**
     * 保存签到后的信息
     */
    private void saveSignRecord() {
        // Without response data there is nothing to save, so no record is written.
        if (attendResult == null || attendResult.getData() == null) {
            return;
        }
        CheckinSignData data = new CheckinSignData();
        data.photoIds = attendResult.getData().getPhotoIds();
        data.clockInType = attendResult.getData().getClockInType();
        data.time = attendResult.getData().getTime();
        data.feature = attendResult.getData().getFeature();
        data.featureDetail = attendResult.getData().getFeatureDetail();
        data.recordId = attendResult.getData().getRecordId();
        data.pointId = attendResult.getData().getPointId();
        data.pointIndex = attendResult.getData().getPointIndex();
        data.pointType = attendResult.getData().getPointType();

        getSignDataStore().saveSignData(data);
    }

    /**
     * Stores the inner and outer work durations in UserSettings, but only for a successful
     * response with data.
     */
    private boolean applyWorkDuration() {
        innerWorkTime = 0;
        outerWorkTime = 0;
        if (attendResult == null || attendResult.getData() == null || !attendResult.isSuccess()) {
            return false;
        }

        innerWorkTime = attendResult.getData().getInnerWorkLong();
        outerWorkTime = attendResult.getData().getOuterWorkLong();
        UserSettings.setCheckinSignInnerWorkTime(innerWorkTime);
        UserSettings.setCheckinSignOuterWorkTime(outerWorkTime);
        // isSuccess was already checked above, so this return is true whenever it is reached.
        return attendResult.isSuccess();
    }
}
