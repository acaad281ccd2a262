/*
 * Keeps check-in reminders in step between the server, the local SignRemindDao and the reminder
 * alarm. On success, submitRemind sends one add, modify or delete and mirrors it into the DAO,
 * reschedules the alarm through storeRemind and notifies the caller. For smart-work-day reminders
 * it also refreshes SmartScheduleManager from the returned days. fetchRemindList replaces the
 * whole local table with the server list, and hasRemindAtTime answers from that local copy.
 */
package com.galvonex.checkin.helper;

import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.checkin.database.SignRemindDao;
import com.galvonex.checkin.domain.SignRemindNewInfo;
import com.galvonex.checkin.homepage.SmartScheduleManager;
import com.galvonex.checkin.receiver.DAttendRemindReceiver;
import com.galvonex.checkin.request.DAttendGetRemindListRequest;
import com.galvonex.checkin.request.DAttendGetSmartScheduleRequest;
import com.galvonex.checkin.request.DAttendRemindOpRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微考勤签到提醒辅助类
 */
public class SignRemindHelper {

    /**
     * Receives the result of fetchSmartSchedule; this class passes the days through as delivered
     * and does not store them.
     */
    public interface SmartScheduleCallback {
        void onSmartScheduleLoaded(List<Long> scheduleDays);

        void onSmartScheduleError(String errorMsg);
    }

    /**
     * 签到时间提醒的回调
     */
    public interface RemindOpCallback {
        /**
         * Receives either the network error message, or a generic retry message when the response
         * is missing, unsuccessful or cannot be handled.
         */
        void onRemindOpFailed(int opType, SignRemindNewInfo remind, String errorMsg);

        /**
         * 对提醒的操作完成
         *
         * @param opType 签到时间提醒变更操作
         * @param remind 提醒的内容
         */
        void onRemindOpDone(int opType, SignRemindNewInfo remind, List<SignRemindNewInfo> allReminds);
    }

    /**
     * Replaces the days held by SmartScheduleManager with the response's scheduleDays array. If
     * the key is absent, the manager keeps its old list, and an empty array clears it. Each
     * element is cast to Long, and any exception propagates to the caller.
     */
    private static void saveSmartScheduleDays(JSONObject jsonObject) throws JSONException {
        JSONArray array = jsonObject.optJSONArray("scheduleDays");
        if (array != null) {
            List<Long> scheduleDays = new ArrayList<>();
            int len = array.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    scheduleDays.add((Long) array.get(i));
                }
            }
            SmartScheduleManager.getInstance().setScheduleDays(scheduleDays);
        }
    }

    /** Keeps the local copy of a reminder the server took (the alarm reads it) and sets the alarm again. */
    private static void storeRemind(SignRemindNewInfo remind, boolean deleted) {
        if (deleted) {
            SignRemindDao.getInstance().delete(remind);
        } else {
            SignRemindDao.getInstance().save(remind);
        }
        DAttendRemindReceiver.scheduleRemindAlarm(ContextUtils.getContext());
    }

    /**
     * Matches by id with TextUtils.equals and returns the first matching index, or -1 for a null
     * or empty list. targetRemind is read for every element, so it must be non-null whenever the
     * list has entries.
     */
    public static int findRemindIndex(List<SignRemindNewInfo> reminds, SignRemindNewInfo targetRemind) {
        if (!ContextUtils.isCollectionEmpty(reminds)) {
            final int N = reminds.size();
            for (int i = 0; i < N; i++) {
                SignRemindNewInfo rmd = reminds.get(i);
                if (TextUtils.equals(rmd.getId(), targetRemind.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 提交（添加/修改/删除）一个签到时间提醒
     *
     * @param remindInfo 签到时间提醒
     * @param opType     操作类型（0-添加，1-修改，2-删除）
     * @param callback   完成后的回调
     */
    public static void submitRemind(final SignRemindNewInfo remindInfo,
                                    final int opType,
                                    final RemindOpCallback callback) {
        DAttendRemindOpRequest request = new DAttendRemindOpRequest(new Response.ResponseCallback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    // Only a true success flag with op type 0, 1 or 2 reaches a return. A null
                    // result, a false flag, any other op type, or an exception thrown inside falls
                    // through to the failure callback below.
                    if (result != null && result.optBoolean("success")) {
                        if (opType == 0) { //添加
                            // For an add, the server's data.id is written into remindInfo before
                            // storing, so the DAO and the callback both see the id that later
                            // modify and delete requests send.
                            JSONObject addRemindResult = result.optJSONObject("data");
                            if (addRemindResult != null) {
                                String remindId = addRemindResult.optString("id");
                                remindInfo.setId(remindId);
                            }
                            // The DAO write and the alarm reschedule happen before onRemindOpDone,
                            // but the schedule days are saved after it, so a listener sees the new
                            // reminder stored while SmartScheduleManager is not yet updated.
                            storeRemind(remindInfo, false);
                            if (callback != null) {
                                callback.onRemindOpDone(opType, remindInfo, null);
                            }
                            if (remindInfo.isSmartWorkDay() && addRemindResult != null) {
                                saveSmartScheduleDays(addRemindResult);
                            }
                            return;
                        } else if (opType == 1) { //修改
                            storeRemind(remindInfo, false);
                            if (callback != null) {
                                callback.onRemindOpDone(opType, remindInfo, null);
                            }
                            JSONObject modifyRemindResult = result.optJSONObject("data");
                            if (remindInfo.isSmartWorkDay() && modifyRemindResult != null) {
                                saveSmartScheduleDays(modifyRemindResult);
                            }
                            return;
                        }  else if (opType == 2) { //删除
                            // A delete removes the local copy using the same remindInfo object the
                            // caller passed in.
                            storeRemind(remindInfo, true);
                            if (callback != null) {
                                callback.onRemindOpDone(opType, remindInfo, null);
                            }
                            JSONObject deleteRemindResult = result.optJSONObject("data");
                            if (remindInfo.isSmartWorkDay() && deleteRemindResult != null) {
                                saveSmartScheduleDays(deleteRemindResult);
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onRemindOpFailed(opType, remindInfo, ContextUtils.getString2(R.string.unknow_error_retry));
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                // 操作失败
                if (callback != null) {
                    callback.onRemindOpFailed(opType, remindInfo, e.getErrorMessage());
                }
            }
        });
        // The request carries the reminder as it stands now; for the adds from
        // createDefaultReminds, no id has been set.
        request.setParams(
                remindInfo.getId(),
                opType,
                remindInfo.getRemindTime(),
                remindInfo.isRemind(),
                remindInfo.getRemindWeekDate(),
                remindInfo.isSmartWorkDay());
        NetManager.getInstance().sendRequest(request);
    }

    public static void fetchRemindList(final RemindOpCallback callback) {
        // On success, the local table is wiped and refilled from the server list before the alarm
        // is rescheduled, so the alarm reads the fresh data and entries that exist only locally
        // are lost.
        DAttendGetRemindListRequest request = new DAttendGetRemindListRequest(new Response.ResponseCallback<List<SignRemindNewInfo>>() {
            @Override
            protected void onSuccess(List<SignRemindNewInfo> reminds) {
                // 拉取签到提醒列表成功
                SignRemindDao.getInstance().deleteAll();
                SignRemindDao.getInstance().bulkInsert(reminds);
                DAttendRemindReceiver.scheduleRemindAlarm(ContextUtils.getContext());
                if (callback != null) {
                    // Op type 100 with a null remind marks a full list fetch, apart from the 0 to
                    // 2 codes used by submitRemind; this is the only call here that fills
                    // allReminds.
                    callback.onRemindOpDone(100, null, reminds);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                // 拉取签到提醒列表失败
                if (callback != null) {
                    callback.onRemindOpFailed(100, null, e.getErrorMessage());
                }
            }
        });
        NetManager.getInstance().sendRequest(request);
    }

    public static void fetchSmartSchedule(final SmartScheduleCallback callback) {
        // Unlike the submit path, this does not write the fetched days to SmartScheduleManager;
        // storing them is left to the callback.
        DAttendGetSmartScheduleRequest getSmartScheduleRequest = new DAttendGetSmartScheduleRequest(new Response.ResponseCallback<List<Long>>() {
            @Override
            protected void onSuccess(List<Long> scheduleDays) {
                if (callback != null) {
                    callback.onSmartScheduleLoaded(scheduleDays);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                if (callback != null) {
                    callback.onSmartScheduleError(e.getErrorMessage());
                }
            }
        });
        NetManager.getInstance().sendRequest(getSmartScheduleRequest);
    }

    /**
     * Sends two separate add requests, both with the remind flag off, so the callback hears once
     * from each request and nothing here orders the two replies.
     */
    public static void createDefaultReminds(RemindOpCallback callback) {
        SignRemindNewInfo morningRemind = new SignRemindNewInfo();
        morningRemind.setRemind(false);
        morningRemind.setRemindTime("08:30");
        morningRemind.setRemindWeekDate(62);
        submitRemind(morningRemind, 0, callback);

        SignRemindNewInfo eveningRemind = new SignRemindNewInfo();
        eveningRemind.setRemind(false);
        eveningRemind.setRemindTime("17:30");
        eveningRemind.setRemindWeekDate(62);
        submitRemind(eveningRemind, 0, callback);
    }

    /**
     * Answers from the local DAO, not from the server. Only reminders with the remind flag on
     * count, and times are compared as exact strings, so "08:30" does not match "8:30". The
     * defaults from createDefaultReminds have the flag off, so they never match until they are
     * enabled.
     */
    public static boolean hasRemindAtTime(String time) {
        List<SignRemindNewInfo> allReminds = SignRemindDao.getInstance().queryAll();
        if (!ContextUtils.isCollectionEmpty(allReminds)) {
            for (SignRemindNewInfo rmd : allReminds) {
                if (rmd.isRemind() && TextUtils.equals(time, rmd.getRemindTime())) {
                    return true;
                }
            }
        }
        return false;
    }

}
