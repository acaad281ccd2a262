/*
 * Asks the networkSet endpoint whether the network has a Wi-Fi sign-in group and reduces the reply
 * to its showWifiAttSetGroup flag. The URL comes from the initUrl hook rather than the
 * constructor. parse never throws: a blank or unparseable reply is logged under the checkin tag
 * and treated as false.
 */
package com.galvonex.checkin.request;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.android.util.StringUtils2;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import org.json.JSONObject;

/**
 * 判断是否有WIFI签到组
 */
public class DAttendNetworkSetRequest extends Request<Boolean> {
    public DAttendNetworkSetRequest(Response.ResponseCallback<Boolean> callback) {
        super(0, callback);
    }

    /**
     * The network segment is read from RuntimeState whenever the base class calls this hook.
     */
    @Override
    protected String initUrl() {
        return UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork()
                + "/attendance/networkSet.json");
    }

    @Override
    protected Boolean parse(String json) throws ParseException {
        if (!StringUtils2.isBlank(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optBoolean gives false when the key is missing or is neither a boolean nor the
                // text true or false; for example, {"other":1} yields false.
                return jsonObject.optBoolean("showWifiAttSetGroup");
            } catch (Exception ex) {
                LogUtil.log("checkin", "Attendance NetworkSet Request Exception:" + ex.toString());
            }
        } else {
            LogUtil.log("checkin", "Attendance NetworkSet Request : result is StickBlank");
        }
        return false;
    }
}
