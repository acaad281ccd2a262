package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.Intent;
import android.provider.CalendarContract;

/**
 * addCalendarEvent: opens the calendar to add {title, startTime, endTime (ms), location, description}.
 */
public class AddCalendarEventOperation extends BaseJsOperation {
    public AddCalendarEventOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if (params == null || params.optLong("startTime", 0) <= 0) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, params.optString("title"))
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, params.optLong("startTime"))
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, params.optLong("endTime", params.optLong("startTime") + 3600000L))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, params.optString("location"))
                .putExtra(CalendarContract.Events.DESCRIPTION, params.optString("description"));
        mActivity.startActivity(intent);
    }
}
