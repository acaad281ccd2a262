/*
 * Sends a reminder change to the set_remind endpoint with method code 1. All values come from a
 * single setParams call. getParams adds the id only when it is non-empty, so a request without an
 * id has no id key at all.
 */
package com.galvonex.checkin.request;

import android.support.annotation.Nullable;

import com.melvenix.android.util.UrlUtils;
import com.melvenix.android.util.StringUtils2;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DAttendRemindOpRequest extends Request<JSONObject> {
    /**
     * May be null; a null or empty id is left out of the parameters.
     */
    @Nullable
    private String id;
    private int operateType;
    private String remindTime;
    private boolean isRemind;
    private int remindWeekDate;
    private boolean smartWorkDay;

    public DAttendRemindOpRequest(Response.ResponseCallback<JSONObject> callback) {
        super(
                1,
                UrlUtils.buildUrl("/attendance-signapi/config/remind/set_remind"),
                callback
        );
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        if (!StringUtils2.isEmpty(id))
            map.put("id", id);
        map.put("operateType", String.valueOf(operateType));
        // remindTime is sent as given; a null value becomes a null map entry.
        map.put("remindTime", remindTime);
        map.put("isRemind", String.valueOf(isRemind));
        // Numbers and flags are sent as text, so remindWeekDate 31 gives "31" and smartWorkDay
        // false gives "false".
        map.put("remindWeekDate", String.valueOf(remindWeekDate));
        map.put("smartWorkDay", String.valueOf(smartWorkDay));
        return map;
    }

    /**
     * Replaces every field at once, so callers must pass the full reminder state, not only the
     * values that changed.
     */
    public void setParams(@Nullable String id, int operateType, String remindTime, boolean isRemind, int remindWeekDate, boolean smartWorkDay) {
        this.id = id;
        this.operateType = operateType;
        this.remindTime = remindTime;
        this.isRemind = isRemind;
        this.remindWeekDate = remindWeekDate;
        this.smartWorkDay = smartWorkDay;
    }


    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected JSONObject parse(String json) throws ParseException {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
