/*
 * Answers a JS request for calendar events in a time range. dispose reads startDate, endDate and
 * calendarIds, marks the response pending and asks for READ_CALENDAR. The grant or denial callback
 * then finishes the reply through reportAgendaResult, which dispatches it. The AgendaPrefs create
 * switch is shared state: it is reset to 0 for each request, set to 5 on denial, and read back
 * after the events are gathered to choose between data and an error.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.agenda.AgendaPrefs;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.model.PermissionHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.agenda.AgendaManager;
import com.galvonex.agenda.calendar.AgendaUploadFactory;
import com.galvonex.agenda.model.AgendaUploadBean;
import com.galvonex.permission.DialogHelper;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历
 */
public class CalendarEventOperation extends BaseJsOperation {

    public CalendarEventOperation(Activity activity) {
        super(activity);
    }

    /**
     * Dialogs must be shown on the UI thread, so the call is posted with runOnUiThread; nothing is
     * shown once the activity is finishing.
     */
    private void showPermissionDialog() {
        if (!mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.showDialog(mActivity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, ContextUtils.getString2(R.string.js_bridge_20));
                }
            });
        }
    }

    /**
     * Maps the switch value to the reply: 0 or below sends the bean as JSON with success, 1 to 4
     * give error 16301, and 5 or above give 16302 with the permission message. For example,
     * onDenied passes 5, so its null bean is never serialized. Each path dispatches once.
     */
    private void reportAgendaResult(final JsResponse response, AgendaUploadBean agendaUpload, int createSwitch) {
        if (createSwitch <= 0) {
            try {
                JSONObject data = AgendaUploadFactory.toJsonObject(agendaUpload);
                response.setData(data);
                response.setSuccess(true);
                response.dispatch();
                Log.d("AgendaOperation", "获取对应的上传日程信息为:" + data.toString());
                return;
            } catch (JSONException e) {
                response.setSuccess(false);
                response.setErrorCode(16301);
                response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            }
        } else if (createSwitch < 5) {
            //其他数字
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(16301);
        } else {
            //5，拒绝权限
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_20));
            response.setErrorCode(16302);
        }
        response.dispatch();
    }

    @Override
    public void dispose(final JsRequest2 request, final JsResponse response) throws Exception {
        Log.d("AgendaOperation", "handle dispose");
        JSONObject jsonObject = request.getParams();
        // This exit comes before setPending and does no dispatch; the failure is only written into
        // the response.
        if (jsonObject == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        response.setPending(true);
        // Reset so that a 5 stored by an earlier denial does not turn this request's result into a
        // permission error.
        AgendaPrefs.setAgendaCreateSwitch(0);
        String startTimeStr = jsonObject.optString("startDate");
        String endTimeStr = jsonObject.optString("endDate");
        // A missing or empty array leaves the list empty, and the empty list is still passed on to
        // getUploadBean.
        JSONArray jsonArray = jsonObject.optJSONArray("calendarIds");
        final ArrayList<String> calendarIds = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.getString(i);
                calendarIds.add(id);
            }
        }
        long st = 0, ed = 0;
        if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
            // Non-numeric text makes parseLong throw NumberFormatException out of dispose, after
            // the response was marked pending and before any permission request.
            st = Long.parseLong(startTimeStr);
            ed = Long.parseLong(endTimeStr);
            // Any non-positive or reversed bound resets the range to now through now plus 30 days;
            // start 2000 with end 1000 is reset, while equal bounds are kept. The L keeps the
            // product 2,592,000,000 ms in long, since it exceeds the int maximum of 2,147,483,647.
            if (ed <= 0 || st <= 0 || ed < st) {
                st = System.currentTimeMillis();
                ed = st + 1000L * 60 * 60 * 24 * 30;
            }
        } else {
            st = System.currentTimeMillis();
            ed = st + 1000L * 60 * 60 * 24 * 30;
        }

        final long startTime = st;
        final long endTime = ed;
        //检查读取日历权限
        PermissionHelper.getInstance().requestPermissions(mActivity, 0, new PermissionHelper.PermissionCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d("AgendaOperation", "fetch read calendar permission success.");
                AgendaUploadBean agendaUpload = AgendaManager.getInstance().getUploadBean(calendarIds, startTime, endTime);
                // Read only after getUploadBean has run, so the value seen is whatever is stored
                // at that point.
                int createSwitch = AgendaPrefs.getAgendaCreateSwitch();
                reportAgendaResult(response, agendaUpload, createSwitch);
            }

            @Override
            public void onDenied() {
                LogUtil.d("AgendaOperation", "fetch read calendar permission fail.");
                //5，拒绝权限
                AgendaPrefs.setAgendaCreateSwitch(5);
                reportAgendaResult(response, null, 5);
                showPermissionDialog();
            }
        }, Manifest.permission.READ_CALENDAR);

    }
}
