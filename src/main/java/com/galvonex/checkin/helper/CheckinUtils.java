/*
 * Static helpers for attendance check-in. They read the device's Wi-Fi and location state and
 * match a position or access point against configured check-in ranges. They also turn server,
 * local-database and offline records into DASignFinalData items for display. Point details are
 * attached through applyPointInfoByType or fillPointInfo, and the lists are then ordered,
 * highlighted and trimmed by mergeCompositeSignData, addSignDataAndGroup/groupSignDataByPoint or
 * the time sorts. Type 0 items stand in where no real sign exists, and type 8 is the end marker of
 * a trimmed list. Several methods change the lists and records passed in, and findPointByTime
 * sorts the caller's point list in place.
 */
package com.galvonex.checkin.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dailog.ShareOtherDialog;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.ShareMessage;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.TimeUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.WifiHelper;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.ui.utils.DateFormatter;
import com.galvonex.checkin.data.DASignFinalData;
import com.galvonex.checkin.data.DAttendNetBean;
import com.galvonex.checkin.data.DAttendNetWrapBean;
import com.galvonex.checkin.data.DGpsAttendSetsBean;
import com.galvonex.checkin.data.DWifiAttendSetsBean;
import com.galvonex.checkin.data.PointBean;
import com.galvonex.checkin.data.database.CheckinSignData;
import com.galvonex.checkin.data.database.CheckinSignOfflineData;
import com.galvonex.checkin.request.DAttendSignGroupCountRequest;
import com.galvonex.checkin.widget.CheckinWidget;
import com.galvonex.common.util.DateUtils;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.permission.DialogHelper;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.ui.activity.focuspush.FocusPushTimeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * All members are static and the class keeps no fields; any shared state lives in the caches it
 * reads and writes, such as TeamCache.
 */
public class CheckinUtils {

    /**
     * WiFi模式获取mac地址
     *
     * @return WiFi模式时候返回mac地址，并处理格式0:1:f:3:d:5->00:01:0f:03:0d:05
     */
    public static String getCurrentWifiMac() {
        Context context = MelvenixApplication.getContext().getApplicationContext();
        // A missing service gives an empty string, the same result as Wi-Fi being off or no
        // address being readable, so callers only need to test for empty.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null)
            return "";
        if (wifiManager.isWifiEnabled()) {
            // The scan result is not used here; the connection info below is read straight after,
            // whatever the scan does.
            wifiManager.startScan();
            WifiInfo wi = null;
            String macAddress = "";
            wi = wifiManager.getConnectionInfo();
            if (wi != null) {
                // The BSSID is the address of the connected access point, not of this device, and
                // it is read only when location permission is held; otherwise macAddress stays
                // empty and the method returns an empty string.
                if (WifiHelper.hasLocationPermission(MelvenixApplication.getContext())) {
                    // 未授权时系统返回伪造的mac 02:00:00:00:00:00
                    macAddress = wi.getBSSID();
                }
            }
            // An empty address and the system placeholder address are both treated as no usable
            // connection.
            if (TextUtils.isEmpty(macAddress) || TextUtils.equals(macAddress, "02:00:00:00:00:00"))
                return "";
            String[] octets = macAddress.split(":");
            StringBuilder mac = new StringBuilder();
            if (octets.length > 0) {
                int len = octets.length;
                for (int i = 0; i < len; i++) {
                    // Each octet shorter than two characters gets one leading zero, so "a:b:10"
                    // becomes "0a:0b:10"; octets are otherwise kept as given, letter case
                    // included.
                    if (octets[i].length() < 2) {
                        octets[i] = "0" + octets[i];
                    }
                    mac.append(octets[i]);
                    if (i != len - 1) {
                        mac.append(":");
                    }
                }
            }
            return mac.toString();
        } else {
            return "";
        }
    }

    /**
     * 当前网络是否开启签到功能
     *
     * @return
     */
    public static boolean isCheckinOn() {
        // Only a cached value of exactly 1 turns check-in on; every other value means off.
        return TeamCache.getAttendanceNew() == 1;
    }

    /**
     * The flag is reset to "company has a sign group" before the request goes out, so a failed
     * request, whose onFail does nothing, leaves that default in place. Only a successful reply
     * with groupCount 0 sets it to true.
     */
    public static void refreshGroupCountState() {
        //默认有
        TeamCache.setCurrentCompanyHasNoSignGroup(false);
        DAttendSignGroupCountRequest request = new DAttendSignGroupCountRequest(new Response.ResponseCallback<JSONObject>() {
            @Override
            protected void onFail(NetworkException error) {

            }

            @Override
            protected void onSuccess(JSONObject object) {
                handleResponse(object);
            }

            protected void handleResponse(JSONObject response) {
                if (response != null && response.optBoolean("success")) {
                    // The sync time is stored for any reply whose success field is true, even when
                    // the data object turns out to be missing.
                    TeamCache.setSyncSignGroupNumTime(System.currentTimeMillis());
                    try {
                        // getJSONObject throws when "data" is absent or not an object; the catch
                        // logs this and the flag keeps its default.
                        JSONObject jsonObject = response.getJSONObject("data");
                        if (jsonObject != null) {
                            TeamCache.setCurrentCompanyHasNoSignGroup(
                                    jsonObject.optInt("groupCount") == 0);
                        }
                    } catch (Exception e) {
                        LogUtil.error(e.getMessage());
                    }
                }
            }
        });
        // The request runs asynchronously, so until the reply arrives readers of the cache see the
        // default set above.
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * 新签到票务逻辑
     *
     * @return
     */
    public static boolean isNewCheckinMode() {
        //true新签到票务   false老签到票务
        return AppPrefs
                .getBooleanPref("newcheckin_group_list", false) || (TeamCache
                .getAttendanceDarkSwitch() == 0 && UserSettings.getUseNewCheckin() == 1
        ) || (TeamCache.getAttendanceDarkSwitch() == 1 &&
                (UserSettings.getUseNewCheckin() == 0 || UserSettings
                        .getUseNewCheckin() == 1)) || (TeamCache
                .getAttendanceDarkSwitch() == 2 && UserSettings.getUseNewCheckin() == 1
        ) || (TeamCache.getAttendanceDarkSwitch() == 3 &&
                UserSettings.getUseNewCheckin() == 1) || AppPrefs
                .isForceUseNewCheckIn();
    }

    public static boolean isLocationEnabled() {
        return WifiHelper.isLocationServiceEnabled(MelvenixApplication.getContext());
    }

    /**
     * 判断签到权限  开关与运行权限
     *
     * @return
     */
    public static boolean isLocationPermissionGranted() {
        // Both GPS being switched on and the fine location permission being granted are required;
        // if either is missing the result is false.
        return ContextUtils.isGpsEnabled(MelvenixApplication.getContext()) &&
                DialogHelper.hasPermissions(MelvenixApplication.getContext(),
                        "android.permission.ACCESS_FINE_LOCATION");
    }

    public static String getPlaceholderImagePath() {
        File diskImageFile = new File(FileUtils3.IMAGE_DIR, "default_place_holder.jpg");
        // The raw resource is copied to disk only on first use, and later calls reuse the file. If
        // the copy throws, the error is printed and the path is still returned, so a caller can
        // receive a path to a file that does not exist.
        if (!diskImageFile.exists()) {
            InputStream inputStream = MelvenixApplication.getContext().getResources()
                    .openRawResource(R.raw.one_place_holder);
            try {
                FileUtils.copyInputStreamToFile(inputStream, diskImageFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return diskImageFile.getAbsolutePath();
    }

    public static void showUnauthDialog(Activity activity) {

        final String msg = ContextUtils.getString2(R.string.checkin_failed_by_user_unauth);
        DialogFactory.createDialog(activity, "",
                msg, ContextUtils.getString2(R.string.gesture_password_13),
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming sends the user to the home screen through kickOutToHome,
                        // passing the same message the dialog showed.
                        AppNavigator.kickOutToHome(HomeMainFragmentActivity.getHomeMainActivity(), msg, false);
                    }
                });

    }

    /**
     * @param lat  开始坐标
     * @param lng  开始坐标
     * @param list 定位点列表
     * @return -1没在区域内 0及以上 定位点节点信息index
     */
    public static int findInsideGpsIndex(double lat, double lng, List<DGpsAttendSetsBean> list) {
        LatLng startGps = new LatLng(lat, lng);
        // A null or empty list skips the loop and gives -1.
        if (list != null && list.size() > 0) {
            int index = 0;
            // The first range in list order whose centre is strictly closer than its offset wins.
            // Example: ranges 80 and 30 away with offsets 100 and 50 both contain the point, and
            // index 0 is returned.
            for (DGpsAttendSetsBean gpsAttendSet : list) {
                if (isWithinDistance(startGps,
                        new LatLng(gpsAttendSet.getLat(), gpsAttendSet.getLng()),
                        gpsAttendSet.getOffset())) {
                    return index;
                } else {
                    index++;
                }
            }
        }
        return -1;
    }

    /**
     * 获取位置对应的范围名称
     *
     * @param lat
     * @param lng
     * @param list
     * @return
     */
    public static String getFeatureByGps(double lat, double lng, List<DGpsAttendSetsBean> list) {
        // Applies the same distance rule as findInsideGpsIndex but returns the matched range's
        // feature name; no match or an empty list gives an empty string.
        if (ContextUtils.isCollectionEmpty(list)) {
            return "";
        }
        LatLng startGps = new LatLng(lat, lng);
        for (DGpsAttendSetsBean gpsAttendSet : list) {
            if (isWithinDistance(startGps,
                    new LatLng(gpsAttendSet.getLat(), gpsAttendSet.getLng()),
                    gpsAttendSet.getOffset())) {
                return gpsAttendSet.getFeature();
            }
        }
        return "";
    }

    /**
     * 获取对应名称
     *
     * @param list
     * @return
     */
    public static String getMatchedWifiName(List<DWifiAttendSetsBean> list) {
        // A configured BSSID must equal, case included, the zero-padded, colon-joined form built
        // by getCurrentWifiMac; the first matching entry's SSID is returned.
        String mac = CheckinUtils.getCurrentWifiMac();
        if (TextUtils.isEmpty(mac) || ContextUtils.isCollectionEmpty(list)) {
            return "";
        }
        for (DWifiAttendSetsBean wifiBean : list) {
            if (TextUtils.equals(wifiBean.getBssid(), mac)) {
                return wifiBean.getSsid();
            }
        }
        return "";
    }


    /**
     * 将服务器返回的 dAttendnetWrap 进行签到数据封装
     * mode 0 新打卡逻辑 1 老打卡逻辑
     *
     * @param dAttendNetWrap
     * @param pointsList
     * @return
     */
    @NonNull
    public static DASignFinalData buildSignDataFromNetWrap(DAttendNetWrapBean dAttendNetWrap,
            int mode,
            List<PointBean> pointsList) {
        DASignFinalData signData = new DASignFinalData();
        // A null data payload gives an empty DASignFinalData rather than null, which keeps the
        // @NonNull contract; the wrapper itself must not be null.
        DAttendNetBean dAttendNet = dAttendNetWrap.getData();
        if (dAttendNet != null) {
            // Both a formatted string and the raw milliseconds are stored; the sorts and day
            // checks in this class read the raw lTime.
            signData.setTime(
                    DateFormatter.format(new Date(dAttendNet.getTime()), TimeUtils.DATE_PATTERN));
            signData.setlTime(dAttendNet.getTime());
            signData.setRecordId(dAttendNet.getRecordId());
            signData.setFeature(dAttendNet.getFeature());
            signData.setFeatureDetail(dAttendNet.getFeatureDetail());
            signData.setType(dAttendNet.getClockInType());
            signData.setRemoveRecordId(dAttendNet.getRemoveRecordId());

            String pointId = dAttendNet.getPointId();
            int pointIndex = dAttendNet.getPointIndex();
            String pointType = dAttendNet.getPointType();

            // Setting pointId here keeps the server's id even for a mode other than 0 or 1, where
            // applyPointInfoByType returns without touching the record.
            signData.setPointId(pointId);
            applyPointInfoByType(mode, signData, pointId, pointIndex, pointType, pointsList);

            // photoIds is copied only when non-empty, so an empty server value leaves the field at
            // its default.
            if (!TextUtils.isEmpty(dAttendNet.getPhotoIds())) {
                signData.setPhotoIds(dAttendNet.getPhotoIds());
            }
        }
        return signData;
    }

    /**
     * 将服务器返回的 dAttendnetWrap 进行签到数据封装
     *
     * @param dAttendNetWrap
     * @param pointsList
     * @return
     */
    static DASignFinalData buildSignDataFromNetWrapAt(DAttendNetWrapBean dAttendNetWrap,
            List<PointBean> pointsList,
            int mode) {
        DASignFinalData signData = new DASignFinalData();
        // Maps the same fields as buildSignDataFromNetWrap, with the list and mode arguments in
        // the other order and no null check, so getData() must return non-null here.
        DAttendNetBean dAttendNet = dAttendNetWrap.getData();
        signData.setTime(
                DateFormatter.format(new Date(dAttendNet.getTime()), TimeUtils.DATE_PATTERN));
        signData.setRecordId(dAttendNet.getRecordId());
        signData.setFeature(dAttendNet.getFeature());
        signData.setFeatureDetail(dAttendNet.getFeatureDetail());
        signData.setlTime(dAttendNet.getTime());
        signData.setType(dAttendNet.getClockInType());
        signData.setRemoveRecordId(dAttendNet.getRemoveRecordId());

        String pointId = dAttendNet.getPointId();
        int pointIndex = dAttendNet.getPointIndex();
        String pointType = dAttendNet.getPointType();
        signData.setPointId(pointId);
        applyPointInfoByType(mode, signData, pointId, pointIndex, pointType, pointsList);

        if (!TextUtils.isEmpty(dAttendNet.getPhotoIds())) {
            signData.setPhotoIds(dAttendNet.getPhotoIds());
        }

        return signData;
    }

    /**
     * A null pointBean leaves the record unchanged. Only descriptions and times are copied, not
     * id, index, type or name, so a placeholder keeps its own START or END identity.
     */
    public static void copyPointDesc(DASignFinalData signData, PointBean pointBean) {
        if (pointBean != null) {
            signData.setRuleDesc(pointBean.getRuleDesc());
            signData.setPointDesc(pointBean.getPointDesc());
            signData.setStartTime(pointBean.getStartTime());
            signData.setMiddleTime(pointBean.getMiddleTime());
            signData.setEndTime(pointBean.getEndTime());
        }
    }

    /**
     * 计算两天的毫秒差转化为小时
     *
     * @param timeMillis
     * @return
     */
    public static String formatElapsedHours(long timeMillis) {
        // Gives whole hours, truncated: 5,400,000 ms gives "1". The test is strictly greater than
        // one hour, so exactly 3,600,000 ms, and any negative value, give "0".
        if (timeMillis == 0) {
            return "0";
        }
        return timeMillis > 60 * 60 * 1000 ? String
                .valueOf(timeMillis / (60 * 60 * 1000)) : "" + 0;
    }

    /**
     * 计算时间毫秒差
     *
     * @param timeMillis
     * @return
     */
    public static String formatElapsedMinutes(long timeMillis) {
        if (timeMillis == 0) {
            return "0";
        }
        // Gives the minutes left after whole hours: 5,400,000 % 3,600,000 = 1,800,000, then
        // /1000/60 = 30, so with formatElapsedHours a span reads as 1 h 30 min. A negative input
        // gives a negative count, e.g. -30.
        long elapsedMin = timeMillis % (60 * 60 * 1000) / 1000 / 60;
        return elapsedMin + "";
    }

    /**
     * 计算两天的毫秒差转化为小时
     *
     * @param timeMillis
     * @return
     */
    public static String formatElapsedHoursAlt(long timeMillis) {
        // Computes exactly what formatElapsedHours does, with the same one-hour cut-off.
        if (timeMillis == 0) {
            return "0";
        }
        return timeMillis > 60 * 60 * 1000 ? String
                .valueOf(timeMillis / (60 * 60 * 1000)) : "" + 0;
    }

    /**
     * 计算时间毫秒差
     *
     * @param timeMillis
     * @return
     */
    public static String formatElapsedMinutesAlt(long timeMillis) {
        // Computes exactly what formatElapsedMinutes does.
        if (timeMillis == 0) {
            return "0";
        }
        long elapsedMin = timeMillis % (60 * 60 * 1000) / 1000 / 60;
        return elapsedMin + "";
    }

    /**
     * 两个日期是否是不同的日
     * 不关注具体时间时分秒
     *
     * @param time1
     * @param time2
     * @return
     */
    public static boolean isDifferentDay(long time1, long time2) {
        return !FocusPushTimeUtils.isSameDay(new Date(time1), new Date(time2));
    }

    /**
     * 判断本地日期是不是与服务器日期不同日且更早
     *
     * @param time1
     * @param time2
     * @return
     */
    private static boolean isDayEarlierThan(long time1, long time2) {
        // True only when the days differ and time1 is the earlier instant; a later day, or an
        // earlier time on the same day, gives false.
        return isDifferentDay(time1, time2) && time1 < time2;
    }

    private static boolean isNextDayTime(long time) {
        return FocusPushTimeUtils.isNextDayTime(time);
    }

    private static boolean isDayTextTime(long time) {
        return FocusPushTimeUtils.isDayTextTime(time);
    }

    /**
     * Fills the first placeholder (type 0) whose pointId or pointIndex equals the new sign's, via
     * copySignData, so the sign takes that placeholder's list position. Records holding a real
     * sign are never overwritten. TextUtils.equals treats two null ids as equal, so a null id
     * matches a placeholder with no id. Returns false when nothing matches, and the caller then
     * appends.
     */
    private static boolean mergeIntoExistingRecord(List<DASignFinalData> records,
            DASignFinalData newSignData) {
        for (int i = 0; i < records.size(); i++) {
            DASignFinalData record = records.get(i);
            if (record.getType() == 0
                    && TextUtils.equals(newSignData.getPointId(),
                    record.getPointId())) {
                record.copySignData(newSignData);
                return true;
            } else if (record.getType() == 0
                    && newSignData.getPointIndex() == record.getPointIndex()) {
                record.copySignData(newSignData);
                return true;
            }
        }
        return false;
    }

    /**
     * 构造没有签到数据的上班或下班占位记录
     */
    private static DASignFinalData createEmptyPointData(boolean isStart, PointBean pointBean) {
        // Index and time are set to the largest values, so a sort by lTime such as
        // sortByTimeAscending keeps this trailing placeholder after every real record.
        DASignFinalData signData = new DASignFinalData();
        signData.setType(0);
        signData.setPointIndex(Integer.MAX_VALUE);
        signData.setlTime(Long.MAX_VALUE);
        signData.setPointType(isStart ? "START" : "END");
        signData.setName(ContextUtils
                .getString2(isStart ? R.string.tip_point_on_work : R.string.tip_point_off_work));
        signData.setComposite(true);
        copyPointDesc(signData, pointBean);
        return signData;
    }

    /**
     * 将新签到加入已有签到记录（有撤销记录时替换该条），末尾追加下一个占位记录
     */
    public static List<DASignFinalData> mergeCompositeSignData(List<DASignFinalData> signList,
            DASignFinalData newSignData, List<PointBean> pointsList) {
        PointBean pointBean;
        // Only the first point's descriptions are used, both for the new sign and for the trailing
        // placeholder.
        if (pointsList != null && pointsList.size() > 0) {
            pointBean = pointsList.get(0);
        } else {
            pointBean = null;
        }
        List<DASignFinalData> actualSignList = new ArrayList<>();
        int size = signList.size();
        String removeRecordId = newSignData.getRemoveRecordId();
        int removeIndex = -1;
        for (int i = 0; i < size; i++) {
            DASignFinalData signData = signList.get(i);
            // Every incoming record loses update support; only the new sign, passed through
            // setPointForIndex below, gets it back, so just the newest sign stays editable.
            signData.setSupportUpdate(false);
            // Placeholders are dropped here, and a single new trailing placeholder is built at the
            // end.
            if (signData.getType() != 0) {
                actualSignList.add(signData);
            }
            // removeIndex is a position in actualSignList, so only real records kept there count.
            if (!TextUtils.isEmpty(removeRecordId)
                    && TextUtils.equals(signData.getRecordId(), removeRecordId)) {
                removeIndex = actualSignList.indexOf(signData);
            }
        }
        int signCount = actualSignList.size();
        DASignFinalData emptyPointData;
        if (removeIndex <= -1) {
            // With nothing to replace, the new sign takes the next slot. Example: two real records
            // give signCount 2, so setPointForIndex makes it pointIndex 3 of type START, and the
            // trailing placeholder becomes END.
            boolean isStart = setPointForIndex(newSignData, signCount);
            newSignData.setComposite(true);
            newSignData.setPointTitle(true);
            copyPointDesc(newSignData, pointBean);
            actualSignList.add(newSignData);
            emptyPointData = createEmptyPointData(!isStart, pointBean);
        } else {
            newSignData.setComposite(true);
            newSignData.setPointTitle(true);
            // Replacing a revoked record gives the new sign that record's slot and type; e.g.
            // removeIndex 1 gives pointIndex 2, END. The trailing placeholder's type follows
            // signCount instead, START when the count is even.
            setPointForIndex(newSignData, removeIndex);
            copyPointDesc(newSignData, pointBean);
            actualSignList.set(removeIndex, newSignData);
            emptyPointData = createEmptyPointData(signCount % 2 == 0, pointBean);
        }
        // The result has signCount + 2 items when the new sign is appended and signCount + 1 when
        // it replaces a revoked record.
        actualSignList.add(emptyPointData);
        return actualSignList;
    }


    /**
     * 列表结构化整理
     *
     * @param signList          签到列表
     * @param pointsList
     * @param pointToggleStatus
     * @param expandAll
     */
    public static List<DASignFinalData> groupSignDataByPoint(
            List<DASignFinalData> signList,
            List<PointBean> pointsList,
            SparseBooleanArray pointToggleStatus,
            boolean expandAll,
            boolean showKaoqinTip) {

        List<DASignFinalData> actualSignList = new ArrayList<>();
        // SparseArray keeps its keys in ascending order, so groups come out ordered by pointIndex
        // whatever order the input had.
        SparseArray<ArrayList<DASignFinalData>> pointToSignDataArray = new SparseArray<>();

        //数组初始化 保证每个点都有分组
        for (int i = 0; i < pointsList.size(); i++) {
            // Seeding every configured point gives points without records an empty group, which
            // adds nothing to the output below.
            pointToSignDataArray
                    .append(pointsList.get(i).getPointIndex(), new ArrayList<DASignFinalData>());
        }
        //分组
        for (int i = 0; i < signList.size(); i++) {
            DASignFinalData signData = signList.get(i);
            ArrayList<DASignFinalData> signDatas = pointToSignDataArray
                    .get(signData.getPointIndex());
            // A record whose pointIndex matches no configured point gets a group of its own, so it
            // still reaches the output.
            if (signDatas == null) {
                signDatas = new ArrayList<>();
                pointToSignDataArray.put(signData.getPointIndex(), signDatas);
            }
            signDatas.add(signData);
        }

        int N = pointToSignDataArray.size();
        for (int i = 0; i < N; i++) {//遍历每个节点
            int pointIndex = pointToSignDataArray.keyAt(i);
            ArrayList<DASignFinalData> pointInfo = pointToSignDataArray.get(pointIndex);
            int size = pointInfo.size();
            // A lone record is highlighted and made the title only if it is a real sign; a lone
            // placeholder is neither, and it can never be expanded.
            if (size == 1) {
                final DASignFinalData singItem = pointInfo.get(0);
                singItem.setHighLight(singItem.getType() != 0);
                singItem.setPointTitle(singItem.getType() != 0);
                singItem.setCanExpand(false);
            } else if (size > 1) {
                // For an expanded point all records stay, one is marked as title, and none offers
                // collapsing.
                if (pointToggleStatus.get(pointIndex)) {//展开状态下
                    PointBean pointBean = findPointByIndex(pointIndex, pointsList);
                    if (pointBean != null) {
                        markPointTitleInGroup(pointInfo, size, pointBean);
                    }
                    for (DASignFinalData signData : pointInfo) {
                        signData.setCanExpand(false);//不需要缩起
                    }
                } else {//可能是有多条看能不能展开
                    // For a collapsed point the group shrinks to its title record, flagged as
                    // expandable. If the point is missing from pointsList, the whole group is kept
                    // unchanged.
                    PointBean pointBean = findPointByIndex(pointIndex, pointsList);
                    if (pointBean != null) {
                        DASignFinalData pointTitle = markPointTitleInGroup(
                                pointInfo, size, pointBean);
                        pointTitle.setPointTitle(true);
                        pointTitle.setCanExpand(true);
                        // Clearing the group's list in place is what drops its other records from
                        // actualSignList.
                        pointInfo.clear();
                        pointInfo.add(pointTitle);
                    }
                }

            }
            if (pointInfo.size() > 0) {
                actualSignList.addAll(pointInfo);
            }
        }

        //高亮最新的一条签到记录 并记录最后签到的点
        long maxDate = 0;
        int lastHighLightIndex = -1;
        int lastPointIndex = -1;
        int nSign = actualSignList.size();
        for (int i = 0; i < nSign; i++) {
            DASignFinalData signData = actualSignList.get(i);
            // A record wins the highlight when showKaoqinTip is on, it is a real sign, and its
            // lTime is positive and at least the best so far. Because of >=, a tie goes to the
            // later position, and the previous winner is un-highlighted. Example: times 100, 300,
            // 300 in that order highlight the third.
            if (showKaoqinTip && signData.getType() != 0
                    && signData.getlTime() > 0 && signData.getlTime() >= maxDate) {
                maxDate = signData.getlTime();
                if (lastHighLightIndex != -1) {
                    actualSignList.get(lastHighLightIndex).setHighLight(false);
                }
                signData.setHighLight(true);
                lastHighLightIndex = i;
            } else {
                signData.setHighLight(false);
            }

            // Tracks the largest pointIndex among real signs, skipping placeholders and the type 8
            // end marker; it stays -1 when nothing has been signed.
            if (signData.getPointIndex() >= lastPointIndex &&
                    signData.getType() != 8
                    && signData.getType() != 0) {
                lastPointIndex = signData.getPointIndex();
            }
        }
        //当前签到点在点列表中处于什么位置
        int lastPointPosInList = findPointListPosition(lastPointIndex,
                pointsList);

        if (!isCollectionEmpty(actualSignList)) {
            // Sorting uses DASignFinalData's own natural order, after the highlight pass, so
            // highlight flags move with their records.
            Collections.sort(actualSignList);
        }
        //把结束标识去除了
        int inIndex = -1;
        // Trimming needs expandAll off, the last signed point at list position 0 or 1 (or -1 when
        // none), and more points beyond those kept. Example with five points: position 0 keeps
        // points 0 and 1, and position 1 keeps points 0, 1 and 2. With three points and position 1
        // the test 3 > 3 fails, so nothing is trimmed.
        if (!expandAll && lastPointPosInList < 2 &&
                pointsList.size() > lastPointPosInList + 2 && pointsList.size() > 2) {
            if (!isCollectionEmpty(actualSignList)) {
                actualSignList = filterByPointIds(actualSignList, pointsList, lastPointPosInList);

            }
        } else {
            if (!isCollectionEmpty(actualSignList)) {
                // With no trimming, the last type 8 end marker, if one exists, is removed instead.
                inIndex = findEndMarkerIndex(actualSignList);
                if (inIndex != -1) {
                    actualSignList.remove(inIndex);
                }
            }
        }
        return actualSignList;
    }

    /**
     * Marks the new sign's point as expanded in pointToggleStatus, so the grouped result shows
     * every record of that point. It then fills a matching placeholder or appends the sign, and
     * regroups with highlighting on. Both signList and pointToggleStatus are changed in place.
     */
    public static List<DASignFinalData> addSignDataAndGroup(
            List<DASignFinalData> signList,
            List<PointBean> pointsList,
            DASignFinalData newSignData,
            SparseBooleanArray pointToggleStatus, boolean expandAll) {

        // Server time, not device time, decides whether the sign belongs to an earlier day.
        final long serverTime = SdkConfig.getInstance().getServerTime();
        //签到时间与系统时间不一致   即跨天
        newSignData.setYesterdaySign(isSignBeforeDay(newSignData, serverTime));

        //合成record
        pointToggleStatus.append(newSignData.getPointIndex(), true);
        //调用新签到接口就会展开详情
        if (!mergeIntoExistingRecord(signList, newSignData)) {
            //默认时间顺序
            signList.add(newSignData);
        }
        return groupSignDataByPoint(signList, pointsList, pointToggleStatus, expandAll, true);
    }

    public static boolean isCollectionEmpty(Collection collection) {
        // A null collection and one of size 0 both count as empty.
        if (collection == null || collection.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Keeps, in their current order, only records whose pointId belongs to the first two points,
     * or the first three when lastPointPosInList is 1. A new type 8 end marker is appended only
     * when the input held none; a marker already in the input stays only if its pointId is among
     * the kept ids.
     */
    private static List<DASignFinalData> filterByPointIds(List<DASignFinalData> signList,
            List<PointBean> pointsList, int lastPointPosInList) {
        List<DASignFinalData> actualSignList = new ArrayList<>();
        List<String> pointIds = collectPointIds(pointsList, lastPointPosInList);
        int inIndex = -1;
        for (int i = 0; i < signList.size(); i++) {
            if (signList.get(i).getType() == 8) {
                inIndex = i;
            }
            if (pointIds.contains(signList.get(i).getPointId())) {
                actualSignList.add(signList.get(i));
            }
        }
        if (inIndex == -1) {
            DASignFinalData dAttendSignResult = new DASignFinalData();
            dAttendSignResult.setType(8);
            actualSignList.add(dAttendSignResult);
        }
        return actualSignList;
    }

    @NonNull
    private static List<String> collectPointIds(List<PointBean> pointsList,
            int lastPointPosInList) {
        // Needs at least two points, and three when lastPointPosInList is 1; the size tests in
        // groupSignDataByPoint ensure this before this method is reached.
        List<String> pointIds = new ArrayList<>();
        pointIds.add(pointsList.get(0).getPointId());
        pointIds.add(pointsList.get(1).getPointId());
        if (lastPointPosInList == 1) {
            pointIds.add(pointsList.get(2).getPointId());
        }
        return pointIds;
    }

    private static int findEndMarkerIndex(List<DASignFinalData> actualSignList) {
        int endFlagPosition = -1;
        if (!isCollectionEmpty(actualSignList)) {
            // The loop runs to the end, so with several type 8 entries the last one's index is
            // returned; -1 means none, including for an empty list.
            for (int i = 0; i < actualSignList.size(); i++) {
                final DASignFinalData result = actualSignList.get(i);
                if (result.getType() == 8) {
                    endFlagPosition = i;
                }
            }
        }
        return endFlagPosition;
    }

    private static DASignFinalData markPointTitleInGroup(ArrayList<DASignFinalData> pointInfo, int size,
            PointBean pointBean
    ) {
        // Clears the title flag on every record, then sets it on the first record for a START
        // point and on the last for any other type, and returns that record. size must equal
        // pointInfo.size() and be at least 1.
        for (DASignFinalData signData : pointInfo) {
            signData.setPointTitle(false);
        }
        boolean isStartType = TextUtils.equals(pointBean.getPointType(), "START");
        DASignFinalData signData = isStartType ? pointInfo.get(0) : pointInfo.get(size - 1);
        signData.setPointTitle(true);
        return signData;
    }

    private static PointBean findPointByIndex(int pointIndex, List<PointBean> pointsList) {
        if (isCollectionEmpty(pointsList)) {
            return null;
        }
        // Returns the first point with this pointIndex, or null when none matches or the list is
        // empty.
        for (PointBean pointBean : pointsList) {
            if (pointIndex == pointBean.getPointIndex()) {
                return pointBean;
            }
        }
        return null;
    }

    private static int findPointListPosition(int pointIndex, List<PointBean> pointsList) {
        if (isCollectionEmpty(pointsList)) {
            return -1;
        }
        // Returns the list position, not the pointIndex value; groupSignDataByPoint compares this
        // position with 2 when deciding whether to trim.
        for (int i = 0; i < pointsList.size(); i++) {
            if (pointIndex == pointsList.get(i).getPointIndex()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 排序
     *
     * @param resultList
     */
    public static void sortByTimeAscending(List<DASignFinalData> resultList) {

        if (!isCollectionEmpty(resultList)) {
            // Sorts in place by lTime, ascending; Collections.sort is stable, so records with
            // equal times keep their order.
            Collections.sort(resultList, new Comparator<DASignFinalData>() {
                @Override
                public int compare(DASignFinalData signData, DASignFinalData signData1) {
                    return Long.valueOf(signData.getlTime()).compareTo(Long.valueOf(
                            signData1.getlTime()));
                }
            });
        }
    }

    /**
     * 按时间从大到小进行排序
     *
     * @param signDataList
     */
    public static List<DASignFinalData> sortByTimeDescending(List<DASignFinalData> signDataList) {
        if (!isCollectionEmpty(signDataList)) {
            // Sorts in place, newest first, and returns the same list object it was given.
            Collections.sort(signDataList, new Comparator<DASignFinalData>() {
                @Override
                public int compare(DASignFinalData signData1, DASignFinalData signData2) {
                    return Long.valueOf(signData2.getlTime()).compareTo(
                            Long.valueOf(signData1.getlTime()));
                }
            });

            // Every record is flagged noWork, and only the first one is highlighted, and only if
            // it is a real sign.
            for (int i = 0; i < signDataList.size(); i++) {
                DASignFinalData signData = signDataList.get(i);
                signData.setNoWork(true);
                signData.setHighLight(i == 0 && signData.getType() != 0);
            }

        }
        return signDataList;
    }

    /**
     * 加入新签到；只有一条空记录时替换它，否则追加后按时间从大到小排序
     */
    public static List<DASignFinalData> addSignDataSortedByTime(List<DASignFinalData> signDataList,
            DASignFinalData newSignData) {
        // A list holding a single placeholder has it replaced in place. An empty list, like any
        // other list, gets the sign appended and then sorted newest first.
        if (signDataList.size() == 1 && signDataList.get(0).getType() == 0) {
            newSignData.setNoWork(true);
            newSignData.setHighLight(true);
            signDataList.set(0, newSignData);
            return signDataList;
        }
        signDataList.add(newSignData);
        return sortByTimeDescending(signDataList);
    }

    public static void addCompositeRecords(
            List<DASignFinalData> actualSignList,
            PointBean localPointBean, boolean hasRest) {
        DASignFinalData firstSignData = new DASignFinalData();
        //没有签到数据
        firstSignData.setType(0);
        // With a rest day a single REST placeholder at index 1 is added. Otherwise a START
        // placeholder at index 1 with lTime 0 and an END one at index 2 with the largest lTime are
        // added, so a time sort keeps them first and last.
        firstSignData.setPointType(hasRest ? "REST" : "START");
        firstSignData.setPointIndex(1);
        firstSignData.setName(ContextUtils
                .getString2(hasRest ? R.string.tip_point_rest : R.string.tip_point_on_work));
        firstSignData.setlTime(0);
        firstSignData.setComposite(true);
        copyPointDesc(firstSignData, localPointBean);
        actualSignList.add(firstSignData);

        if (!hasRest) {
            DASignFinalData lastSignData = new DASignFinalData();
            //没有签到数据
            lastSignData.setType(0);
            lastSignData.setPointType("END");
            lastSignData.setPointIndex(2);
            lastSignData.setName(ContextUtils.getString2(R.string.tip_point_off_work));
            lastSignData.setlTime(Long.MAX_VALUE);
            lastSignData.setComposite(true);
            copyPointDesc(lastSignData, localPointBean);
            actualSignList.add(lastSignData);
        }
    }

    /**
     * 签到空数据
     * <p>
     * 输入的是index是从0开始的 输出是从1开始
     *
     * @return
     */
    private static boolean setPointForIndex(DASignFinalData data,
            int index) {
        // Even zero-based positions are start-of-work and odd ones end-of-work, and the stored
        // pointIndex is one-based. Example: index 2 gives pointIndex 3 of type START, and the
        // method returns true.
        boolean startType = index % 2 == 0;
        data.setPointIndex(index + 1);
        data.setPointType(startType ? "START" : "END");
        data.setName(ContextUtils
                .getString2(startType ? R.string.tip_point_on_work : R.string.tip_point_off_work));
        // Only records placed through here are marked as updatable.
        data.setSupportUpdate(true);
        return startType;
    }

    public static boolean isWithinDistance(LatLng startGps, LatLng endGps, double distance) {
        // A null on either side gives false. The straight-line distance must be strictly below the
        // limit, so a point exactly on the edge counts as outside.
        if (startGps != null && endGps != null) {
            double distanceBetween = AMapUtils.calculateLineDistance(startGps, endGps);//获取2点距离
            if (distanceBetween < distance) {
                return true;
            }
        }
        return false;
    }

    /**
     * 得到服务器的准确时间
     * true：跨天
     */
    public static boolean isSignBeforeDay(DASignFinalData signData, long serverTimeMillis) {
        // True when the sign's lTime lies on an earlier day than the given server time, and false
        // for the same day or a later one.
        return CheckinUtils.isDayEarlierThan(signData.getlTime(), serverTimeMillis);
    }

    /**
     * mode 0 新打卡逻辑； 1 老打卡逻辑
     *
     * @param pointsList          list of point
     * @param checkinSignDataList 本地签到列表
     * @param mode                0 新打卡，1 老打卡
     * @return
     */
    public static List<DASignFinalData> buildSignDataList(List<PointBean> pointsList,
            List<CheckinSignData> checkinSignDataList, int mode) {
        List<DASignFinalData> actualSignList = new ArrayList<>();
        // Produces one result per local record, in the same order; null or empty input gives an
        // empty list.
        if (checkinSignDataList != null && checkinSignDataList.size() > 0) {
            for (int i = 0; i < checkinSignDataList.size(); i++) {
                DASignFinalData signData = buildSignDataFromLocal(pointsList,
                        checkinSignDataList.get(i), mode);
                actualSignList.add(signData);
            }
        }
        return actualSignList;
    }

    /**
     * 根据 mode 匹配本地的签到点信息，
     * 匹配到则从 pointList 中赋值，匹配不到则使用原始点信息
     *
     * @param pointsList
     * @param checkinSignData 本地签到信息（原始数据）
     * @param mode            0 新打卡， 1 老打卡
     * @return
     */
    @NonNull
    private static DASignFinalData buildSignDataFromLocal(List<PointBean> pointsList,
            CheckinSignData checkinSignData, int mode) {
        DASignFinalData remark = new DASignFinalData();
        int pointIndex = checkinSignData.pointIndex;
        String pointType = checkinSignData.pointType;
        String pointId = checkinSignData.pointId;
        // pointId is set directly, so it is kept even when mode is neither 0 nor 1 and
        // applyPointInfoByType changes nothing.
        remark.setPointId(checkinSignData.pointId);
        remark.setlTime(checkinSignData.time);
        remark.setTime(DateFormatter.format(new Date(checkinSignData.time), TimeUtils.DATE_PATTERN));
        remark.setFeature(checkinSignData.feature);
        //详细地址可能为空
        remark.setFeatureDetail(checkinSignData.featureDetail);
        // 图片ID
        remark.setPhotoIds(checkinSignData.photoIds);
        // recordId
        remark.setRecordId(checkinSignData.recordId);
        remark.setType(checkinSignData.clockInType);

        // Point details come from here; in mode 0 the configured point whose id matches is
        // preferred over the stored index and type.
        applyPointInfoByType(mode, remark, pointId, pointIndex, pointType, pointsList);
        return remark;
    }

    /**
     * 0 新打卡， 1 老打卡， 根据 mode　进行区分
     *
     * @param mode
     * @param signData
     * @param pointId
     * @param pointIndex
     * @param pointType
     * @param pointsList
     */
    static void applyPointInfoByType(int mode, DASignFinalData signData, String pointId,
            int pointIndex, String pointType, List<PointBean> pointsList) {
        // In mode 0, a point found by id supplies every point detail and the method stops. Mode 0
        // without a match, and mode 1, fall through and store the raw id, index and type. Any
        // other mode leaves signData untouched. Example: mode 0 with an unknown pointId ends up
        // with the passed-in pointIndex and pointType.
        if (mode == 0) {
            PointBean localPointBean = findPointById(pointId, pointsList);
            if (localPointBean != null) {
                fillPointInfo(localPointBean, signData);
                return;
            }
        } else if (mode != 1) {
            return;
        }
        signData.setPointId(pointId);
        signData.setPointIndex(pointIndex);
        signData.setPointType(pointType);
    }

    /**
     * 显示签到窗口
     *
     * @param context
     * @param view
     * @param token
     */
    public static void showCheckinWidget(Context context, View view, final String token) {
        CheckinWidget signWidget = new CheckinWidget(context, token);
        signWidget.show(view);
    }

    /**
     * 显示分享弹框分享签到记录
     *
     * @param context
     * @param dAttendSignCommit
     */
    public static void shareSignRecord(Context context, DASignFinalData dAttendSignCommit,
            String shareUrl) {
        // Null records, offline records and records carrying a token are refused with a toast;
        // buildOfflineSignData sets both the offline flag and the token on the records it builds.
        if (dAttendSignCommit == null || dAttendSignCommit.isSignOffline() || !TextUtils
                .isEmpty(dAttendSignCommit.getToken())) {
            //离线暂不支持分享
            ToastUtils.show(context, context.getString(R.string.ext_176));
            return;
        }
        final String shareTitle = context.getString(R.string.ext_177);
        final ShareOtherDialog shareDialog = new ShareOtherDialog(context);
        shareDialog.setTitleText(shareTitle);
        String time = DateFormatter
                .format(new Date(dAttendSignCommit.getlTime()), TimeUtils.DATE_PATTERN);
        ShareMessage msg = new ShareMessage();
        // The thumbnail is a bundled drawable, converted to PNG bytes.
        msg.thumbData = ContextUtils.BitmapUtils
                .bitmapToPngBytes(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.app_img_qiandao_normal));
        msg.shareMsgTitle = String.format(context.getString(R.string.ext_178), Me.get().name);
        String feature = dAttendSignCommit.getFeature();
        // Long place names are cut to 24 characters followed by "...", so a 30-character name
        // keeps only its first 24.
        if (!TextUtils.isEmpty(feature) && feature.length() > 24) {
            feature = feature.substring(0, 24) + "...";
        }
        String remark = dAttendSignCommit.getRemark();
        // A remark merges the shortened place name and the remark into one string through a
        // resource template, which then replaces feature in the content.
        if (!TextUtils.isEmpty(remark)) {
            feature = String.format(context.getString(R.string.tv_share_position_content_remarks),
                    feature, remark);
        }
        msg.shareContent = String.format(context.getString(R.string.ext_297), time, feature);
        msg.shareTitle = msg.shareMsgTitle;
        msg.shareType = 3;
        msg.shareStatisticsTraceTag = "signrecordshare";
        msg.isShareToFriendCircle = true;
        msg.shareUrl = shareUrl;
        msg.shareAppName = context.getString(R.string.ext_180);
        msg.shareCustomStyle = 1;
        // Several share channels and the message item are hidden, so only the remaining options
        // are offered.
        shareDialog.setHideQq(true);
        shareDialog.setHideWeibo(true);
        shareDialog.setHideSms(true);
        shareDialog.setHideWechat(true);
        shareDialog.setShowMsgItem(false);
        shareDialog.showShareOptions(msg);
    }

    /**
     * Overwrites every point field, name included, from targetPoint; it sets the same fields as
     * fillPointInfo.
     */
    private static void copyPointInfo(DASignFinalData signData, PointBean targetPoint) {
        signData.setPointType(targetPoint.getPointType());
        signData.setPointId(targetPoint.getPointId());
        signData.setPointIndex(targetPoint.getPointIndex());
        signData.setStartTime(targetPoint.getStartTime());
        signData.setEndTime(targetPoint.getEndTime());
        signData.setMiddleTime(targetPoint.getMiddleTime());
        signData.setPointDesc(targetPoint.getPointDesc());
        signData.setRuleDesc(targetPoint.getRuleDesc());
        signData.setName(targetPoint.getPointName());
    }

    private static PointBean findPointByTime(List<PointBean> pointsList, long timeMillis) {
        PointBean targetPoint = null;
        if (pointsList != null && pointsList.size() > 0) {
            // Sorts the caller's list in place by PointBean's natural order before searching.
            Collections.sort(pointsList);

            for (int i = 0; i < pointsList.size(); i++) {
                targetPoint = pointsList.get(i);
                String startTime = targetPoint.getStartTime();
                String endTime = targetPoint.getEndTime();
                long startTimeMillis = parseTimeToMillis(startTime);
                long endTimeMillis = parseTimeToMillis(endTime);
                // 判断时间对应哪一个点
                if (timeMillis >= startTimeMillis && timeMillis <= endTimeMillis) {
                    return targetPoint;
                }
            }
            if (targetPoint == null) {
                targetPoint = pointsList.get(pointsList.size() - 1);
            }
        }

        return targetPoint;
    }

    private static long parseTimeToMillis(String sTime) {
        Date startDate = null;
        if (!TextUtils.isEmpty(sTime)) {
            // Expects full "yyyy-MM-dd HH:mm:ss" strings, read in the device's default time zone;
            // empty input or a parse error gives -1.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                startDate = sf.parse(sTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return startDate != null ? startDate.getTime() : -1;
    }

    public static PointBean findPointById(String pointId, List<PointBean> pointsList) {
        // An empty id or an empty list gives null; otherwise the first point with an equal id is
        // returned.
        if (!TextUtils.isEmpty(pointId) && !isCollectionEmpty(pointsList)) {
            for (PointBean pointBean : pointsList) {
                if (TextUtils.equals(pointBean.getPointId(), pointId)) {
                    return pointBean;
                }
            }
        }
        return null;
    }

    public static void fillPointInfo(PointBean localPointBean, DASignFinalData signData) {
        signData.setPointId(localPointBean.getPointId());
        signData.setPointIndex(localPointBean.getPointIndex());
        signData.setPointType(localPointBean.getPointType());
        signData.setStartTime(localPointBean.getStartTime());
        signData.setEndTime(localPointBean.getEndTime());
        signData.setMiddleTime(localPointBean.getMiddleTime());
        signData.setName(localPointBean.getPointName());
        signData.setPointDesc(localPointBean.getPointDesc());
        signData.setRuleDesc(localPointBean.getRuleDesc());
    }

    public static void uploadShareFile(String filePath, String bizType,
            final ShareUploadCallback callback) {
        // The single path is wrapped in a list. The callback gets the first returned file's id, or
        // a failure on a network error or an empty reply; a null callback simply receives nothing.
        ArrayList<String> fileList = new ArrayList<>();
        fileList.add(filePath);
        SendShareLocalFileRequest request = new SendShareLocalFileRequest(
                new Response.ResponseCallback<List<KdFileInfo>>() {
                    @Override
                    protected void onFail(NetworkException error) {
                        if (callback != null) {
                            callback.onShareUploadFailed();
                        }
                    }

                    @Override
                    protected void onSuccess(List<KdFileInfo> object) {
                        if (object != null && object.size() > 0) {
                            if (callback != null) {
                                callback.onShareUploadSucceeded(object.get(0).getFileId());
                            }
                        } else {
                            if (callback != null) {
                                callback.onShareUploadFailed();
                            }
                        }
                    }
                });
        request.setFilePaths(fileList);
        request.setTag(request.toString());
        request.setBizType(bizType);
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * 当点数据缺失时 通过时间找到点  同时把点数据信息赋值上
     */
    private static void fillPointFromList(List<PointBean> pointsList, DASignFinalData signData) {
        if (pointsList != null && pointsList.size() > 0) {
            int size = pointsList.size();
            // Acts only when pointId is empty. With one point, that point is copied; with several,
            // the point whose time window holds the sign's lTime is copied, or otherwise the last
            // one.
            if (size == 1) {
                if (TextUtils.isEmpty(signData.getPointId())) {
                    copyPointInfo(signData, pointsList.get(0));
                }
            } else {
                if (TextUtils.isEmpty(signData.getPointId())) {
                    PointBean pointBean = findPointByTime(pointsList, signData.getlTime());
                    if (pointBean == null) {
                        pointBean = pointsList.get(size - 1);
                    }
                    copyPointInfo(signData, pointBean);
                }

            }
        }
    }

    /**
     * 判断点数据是否存在问题：
     * 当点数据缺失时 通过时间找到点  同时把点数据信息赋值上
     */
    public static boolean isPointInfoMissing(DASignFinalData signData,
            List<PointBean> pointsList) {
        // The record is first completed, by time when it has no pointId and by id otherwise, and
        // this changes it either way. The result is true if the id or the name is still empty
        // afterwards.
        if (TextUtils.isEmpty(signData.getPointId())) {
            fillPointFromList(pointsList, signData);
        } else {
            PointBean pointBean = findPointById(signData.getPointId(),
                    pointsList);
            if (pointBean != null) {
                copyPointInfo(signData, pointBean);
            }
        }
        return TextUtils.isEmpty(signData
                .getPointId()) || TextUtils.isEmpty(signData.getName());
    }

    /**
     * 获取签到规则描述适配
     *
     * @param signData
     * @return
     */
    public static String getRuleText(DASignFinalData signData) {
        if (signData == null) {
            return null;
        }
        // A server-supplied rule text, even an empty one, wins; composite placeholders without one
        // get null.
        if (signData.getRuleDesc() != null) {
            return signData.getRuleDesc();
        }
        if (signData.isComposite()) {
            return null;
        }
        final String start = formatTimeText(signData.getStartTime());
        final String end = formatTimeText(signData.getEndTime());
        final String middle = formatTimeText(signData.getMiddleTime());
        // The name's bracketed suffix is removed before the name goes into the template.
        final String name = CheckinUtils.stripBracketSuffix(signData.getName());
        // All three times and the name must format to non-empty text; otherwise the plain name is
        // returned.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)
                || TextUtils.isEmpty(middle) || TextUtils.isEmpty(name)) {
            return signData.getName();
        }
        // START and END fill different templates from the same seven values in a different order;
        // other point types fall back to the name.
        if (TextUtils.equals(signData.getPointType(), "START")) {
            return String.format(
                    ContextUtils.getString2(R.string.checkin_start_work_time_tip),
                    start, middle, middle, name, start, end, name);
        } else if (TextUtils.equals(signData.getPointType(), "END")) {
            return String.format(ContextUtils.getString2(R.string.checkin_end_work_time_tip),
                    middle, end, middle, name, start, end, name);
        }
        return signData.getName();
    }

    /**
     * 获取签到说明描述适配
     *
     * @param signData
     * @return
     */
    public static String getPointDescText(DASignFinalData signData) {
        if (signData == null) {
            return null;
        }
        // A non-null pointDesc is returned as it is.
        if (signData.getPointDesc() != null) {
            return signData.getPointDesc();
        }
        final String start = formatTimeText(signData.getStartTime());
        final String end = formatTimeText(signData.getEndTime());
        final String middle = formatTimeText(signData.getMiddleTime());
        if (signData.isComposite()) {
            // Composite placeholders need only start and end; without both they fall through to
            // tipsLine1.
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                return String.format(
                        ContextUtils
                                .getString2(R.string.checkin_empty_composite_point_time_tip),
                        start, end);
            }
        } else {
            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)
                    || TextUtils.isEmpty(middle)) {
                return signData.getTipsLine1();
            }
            // A START point shows its start and middle times, and any other type shows middle and
            // end, i.e. the later half of the window.
            return String
                    .format(ContextUtils.getString2(R.string.checkin_empty_point_time_tip),
                            TextUtils.equals("START", signData.getPointType()) ?
                                    new Object[]{start, middle} :
                                    new Object[]{middle, end});
        }
        return signData.getTipsLine1();
    }

    /**
     * 签到记录分享链接
     */
    public static String getShareUrl(String clockId) {
        // The host comes from ConfigHelper, and the clock id fills the clockid query value.
        return String.format("%s/attendancelight/attendanceshare.json?clockid=%s",
                ConfigHelper.host, clockId);
    }

    /**
     * 去掉 name里面 可能带有的(伪分割线)
     *
     * @param text
     * @return
     */
    public static String stripBracketSuffix(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Cuts at the first "(": "Day(2)" becomes "Day", and text starting with "(" becomes
            // empty. Null, empty or bracket-free text comes back unchanged.
            if (text.contains("(")) {
                return text.substring(0, text.indexOf("("));
            }
        }
        return text;
    }

    private static String formatTimeText(String timeStr) {
        StringBuilder sb = new StringBuilder();
        final long time = parseTimeToMillis(timeStr);
        // Empty or unparseable input gives -1 and so an empty string, which callers treat as a
        // missing time. A next-day or day label is put before the formatted time, and next-day is
        // checked first.
        if (time > 0) {

            //date might be accross 00:00
            if (isNextDayTime(time)) {
                sb.append(ContextUtils.getString2(R.string.checkin_next_day));
            } else if (isDayTextTime(time)) {
                sb.append(ContextUtils.getString2(R.string.common_util_day_text));
            }
            sb.append(TimeUtils.formatTime(timeStr));
        }
        return sb.toString();
    }

    /**
     * 离线签到数据转换，只保留打卡时间范围内（无有效范围时为当天）的记录
     *
     * @param dAttendSignResults
     * @param pointsList
     * @return
     */
    public static List<DASignFinalData> buildOfflineSignData(
            List<CheckinSignOfflineData> dAttendSignResults,
            List<PointBean> pointsList) {
        long startTime = 0, endTime = 0;
        if (!isCollectionEmpty(pointsList)) {
            for (PointBean pointBean : pointsList) {
                long tempStartTime = parseTimeToMillis(pointBean.getStartTime());
                long tempEndTime = parseTimeToMillis(pointBean.getEndTime());
                // A zero bound means not yet set, so the first point always seeds both bounds;
                // after that the earliest positive start and the latest positive end are kept.
                if ((tempStartTime > 0 && tempStartTime <= startTime) || startTime == 0) {
                    startTime = tempStartTime;
                }
                if ((tempEndTime > 0 && tempEndTime >= endTime) || endTime == 0) {
                    endTime = tempEndTime;
                }
            }
        }
        List<DASignFinalData> signDataList = new ArrayList<>();
        if (dAttendSignResults != null && dAttendSignResults.size() > 0) {
            for (CheckinSignOfflineData dAttendSignResult : dAttendSignResults) {
                Date signDate = new Date(dAttendSignResult.time);
                // The window is used only when both bounds are positive and end is after start;
                // otherwise a sign is kept only if it is from today. Example: points 09:00-12:00
                // and 13:00-18:00 give a 09:00-18:00 window, so a 19:00 offline sign is dropped.
                boolean checkInTime = endTime > startTime && startTime > 0 ?
                        dAttendSignResult.time >= startTime && dAttendSignResult
                                .time <= endTime :
                        DateUtils.isToday(signDate);//是否为当天的时间
                // 在打卡时间以内
                if (checkInTime) {
                    DASignFinalData signData = new DASignFinalData();
                    signData.setType(dAttendSignResult.clockInType);
                    // xtoken is used when present, otherwise token.
                    signData.setToken(!TextUtils.isEmpty(dAttendSignResult.xtoken)
                            ? dAttendSignResult.xtoken : dAttendSignResult.token);
                    signData.setRemark(dAttendSignResult.remark);
                    signData.setlTime(dAttendSignResult.time);
                    signData.setTime(DateFormatter
                            .format(signDate, TimeUtils.DATE_PATTERN));
                    signData.setFeature(dAttendSignResult.feature);
                    signData.setFeatureDetail(dAttendSignResult.featureDetail);
                    signData.setRecordId(dAttendSignResult.recordId);
                    signData.setPhotoIds(dAttendSignResult.photoIds);
                    // The point is matched by time, not by id, and this call sorts pointsList in
                    // place.
                    PointBean pointBean = findPointByTime(pointsList, dAttendSignResult.time);

                    if (pointBean != null) {
                        fillPointInfo(pointBean, signData);
                    }
                    // The offline flag makes shareSignRecord refuse this record.
                    signData.setSignOffline(true);
                    // Only original and thumbnail URLs are carried over, and a null attachment
                    // list yields an empty list rather than null.
                    List<DASignFinalData.PhotoAttachment> attachments = new ArrayList<>();
                    if (dAttendSignResult.attachment != null) {
                        for (StatusAttachment photoAttachment : dAttendSignResult.attachment) {
                            DASignFinalData.PhotoAttachment urlAttachment
                                    = new DASignFinalData.PhotoAttachment();
                            urlAttachment.setOriginalUrl(photoAttachment.getOriginalUrl());
                            urlAttachment.setThumbUrl(photoAttachment.getThumbUrl());
                            attachments.add(urlAttachment);
                        }
                    }
                    signData.setPhotoAttachments(attachments);
                    signDataList.add(signData);

                }
            }
        }
        return signDataList;
    }

    /**
     * 签到网络数据 转成本地签到数据格式
     *
     * @param pointsList
     * @param signDataList
     * @return
     */
    public static List<DASignFinalData> buildSignDataFromNetBeans(List<PointBean> pointsList,
            List<DAttendNetBean> signDataList) {
        List<DASignFinalData> resultList = new ArrayList<>();
        if (signDataList != null && signDataList.size() > 0) {
            for (DAttendNetBean dAttendNet : signDataList) {
                DASignFinalData remark = new DASignFinalData();
                remark.setType(dAttendNet.getClockInType());
                // The remark is set to an empty string. Point details are copied only when pointId
                // matches a configured point; otherwise only the raw pointId is stored, with no
                // index or type.
                remark.setRemark("");
                remark.setlTime(dAttendNet.getTime());
                remark.setTime(DateFormatter.format(new Date(dAttendNet.getTime()),
                        TimeUtils.DATE_PATTERN));
                remark.setFeature(dAttendNet.getFeature());
                remark.setFeatureDetail(dAttendNet.getFeatureDetail());
                remark.setRecordId(dAttendNet.getRecordId());
                remark.setPhotoIds(dAttendNet.getPhotoIds());
                String pointId = dAttendNet.getPointId();
                remark.setPointId(pointId);
                PointBean pointBean = findPointById(pointId, pointsList);
                if (pointBean != null) {
                    fillPointInfo(pointBean, remark);
                }
                resultList.add(remark);
            }


        }
        return resultList;
    }

    /**
     * 附件转成图片浏览信息
     */
    static ArrayList<ImageInfo> toImageInfoList(List<StatusAttachment> attachments) {
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        // attachments must be non-null; order is kept, and each item's URLs and content type are
        // copied.
        for (int i = 0; i < attachments.size(); i++) {
            ImageInfo info = new ImageInfo();
            info.mUrl = attachments.get(i).getOriginalUrl();
            info.mSmallUrl = attachments.get(i).getThumbUrl();
            info.mContentType = attachments.get(i).mContentType;
            imageInfos.add(info);
        }
        return imageInfos;
    }

    /**
     * 仅用来展示文本占位
     *
     * @param actualSignList 非业务逻辑数据
     */
    public static void addEmptyPlaceholder(List<DASignFinalData> actualSignList, String defaultTip) {
        DASignFinalData signData = new DASignFinalData();
        signData.setType(0);
        // A null or empty defaultTip falls back to the stock no-sign text; the record is type 0
        // with lTime 0, so it carries no real sign.
        String tip = TextUtils.isEmpty(defaultTip) ?
                ContextUtils.getString2(R.string.checkin_empty_no_sign_tip) : defaultTip;
        signData.setTipsLine1(tip);
        signData.setlTime(0);
        actualSignList.add(signData);
    }

    /**
     * 接口回调处理-分享接口
     */
    public interface ShareUploadCallback {
        /**
         * Receives the id of the first file the server returned.
         */
        void onShareUploadSucceeded(String fileId);

        /**
         * Called on a network failure or when the server returns no files.
         */
        void onShareUploadFailed();
    }

}
