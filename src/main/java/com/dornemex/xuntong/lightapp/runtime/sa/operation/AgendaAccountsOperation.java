/*
 * Returns the device's calendar accounts to the JS caller after asking for READ_CALENDAR. dispose
 * marks the response pending, resets a deny counter stored in CalendarPrefs to zero, and requests
 * the permission. On a grant, the account list and the stored counter are read; on a denial, 5 is
 * stored. Both paths hand off to respond, which maps the counter to success or to one of two error
 * codes. A denial also shows a dialog about the permission.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.permission.DialogHelper;
import com.galvonex.agenda.AgendaManager;
import com.galvonex.agenda.calendar.AgendaUploadFactory;
import com.galvonex.agenda.model.AccountListBean;
import com.galvonex.logsdk.LogUtil;
import com.melvenix.android.data.prefs.calendar.CalendarPrefs;
import com.dornemex.xuntong.lightapp.runtime.sa.model.PermissionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询日历账户
 */
public class AgendaAccountsOperation extends BaseJsOperation {

    public AgendaAccountsOperation(Activity activity) {
        super(activity);
    }


    /**
     * Shows the explanation dialog on the UI thread, and skips it when the activity is already
     * finishing. The dialog's click listener is empty.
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
     * Maps denyTimes to the outcome. Zero or less serializes bean into the data and succeeds, 1 to
     * 4 fails with code 16301, and 5 or more fails with 16302 and the permission message. For
     * example, onDenied passes 5, which gives 16302. onSuccess passes whatever the prefs hold,
     * normally the 0 written by dispose.
     */
    private void respond(JsResponse jsResponse, AccountListBean bean, int denyTimes) {
        try {
            if (denyTimes <= 0) {
                // bean is read only on this branch, so the null bean passed from onDenied (with
                // denyTimes 5) is never serialized.
                JSONObject result = AgendaUploadFactory.toJsonObject(bean);
                jsResponse.setData(result);
                jsResponse.setSuccess(true);
                jsResponse.dispatch();
                LogUtil.debug("AgendaQueryAccounts", "获取到日历账户的json为:" +
                        result.toString());
            } else {
                if (denyTimes < 5) {
                    jsResponse.setSuccess(false);
                    jsResponse.setError(ContextUtils.getString2(R.string.js_bridge_2));
                    jsResponse.setErrorCode(16301);
                } else {
                    jsResponse.setSuccess(false);
                    jsResponse.setError(ContextUtils.getString2(R.string.js_bridge_20));
                    jsResponse.setErrorCode(16302);
                }
                jsResponse.dispatch();
            }

        } catch (JSONException e) {
            // A failure to serialize the account list is reported with the same code as a partial
            // denial, 16301.
            jsResponse.setSuccess(false);
            jsResponse.setErrorCode(16301);
            jsResponse.setError(ContextUtils.getString2(R.string.js_bridge_2));
            jsResponse.dispatch();
        }
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse jsResponse) throws Exception {
        jsResponse.setPending(true);
        // Resetting the counter first means a grant in this call reports success even if an
        // earlier call left a nonzero value in the prefs.
        CalendarPrefs.setDenyTimes(0);
        PermissionHelper.getInstance().requestPermissions(mActivity,
                0, new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onDenied() {
                        LogUtil.debug("AgendaQueryAccounts", "fetch read calendar permission " +
                                "fail.");
                        // 5 is the value at which respond switches to error code 16302, so a
                        // denial here always yields that code and the permission message.
                        final int denyTimes = 5;
                        CalendarPrefs.setDenyTimes(denyTimes);
                        respond(jsResponse, null, denyTimes);
                        showPermissionDialog();
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.debug("AgendaQueryAccounts", "fetch read calendar permission " +
                                "success.");
                        AccountListBean bean = AgendaManager.getInstance().getAccountList();
                        int denyTimes = CalendarPrefs.getDenyTimes();
                        respond(jsResponse, bean, denyTimes);
                    }

                }, Manifest.permission.READ_CALENDAR);
    }
}
