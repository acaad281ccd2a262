/*
 * Collects tracking data for the current activity and returns it to the page as JSON. ReportUtils
 * supplies a DataReport, this code stamps in the app version and the network type, and then five
 * fields are copied into a JSONObject that is passed to callbackSuccess.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

import com.melvenix.android.network.util.NetworkUtils;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.DataReport;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.galvonex.android.service.base.IProguard;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReportDataOperation extends BaseOperation {
    @Override
    protected void executeOperation(IProguard data) {

        DataReport dataReport = com.dornemex.xuntong.lightapp.runtime.sa.utils.ReportUtils.getDataReport(mActivity);
        // Version and network type are always overwritten here, whatever ReportUtils put in them.
        dataReport.yzjVersion = ContextUtils.getVersionName();
        dataReport.networkType = NetworkUtils.getNetworkType(mActivity);
        if (dataReport != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // A null field becomes an absent key rather than a JSON null, because
                // JSONObject.put removes the name when the value is null.
                jsonObject.put("clickPoint", dataReport.clickPoint);
                jsonObject.put("requestPoint", dataReport.requestPoint);
                jsonObject.put("isHybrid", dataReport.isHybrid);
                jsonObject.put("networkType", dataReport.networkType);
                jsonObject.put("yzjVersion", dataReport.yzjVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackSuccess(jsonObject);
        } else {
            onFail("");
        }

    }
}
