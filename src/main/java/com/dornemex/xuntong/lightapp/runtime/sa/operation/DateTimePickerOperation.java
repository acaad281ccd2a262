package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * dateTimePicker: lets the user pick a date ({type:"date"}), a time ("time") or both ("datetime"),
 * starting at {value}; answers {value} as yyyy-MM-dd, HH:mm or yyyy-MM-dd HH:mm.
 */
public class DateTimePickerOperation extends BaseJsOperation {
    private static String pattern(String type) {
        return "time".equals(type) ? "HH:mm" : "datetime".equals(type) ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
    }

    private void pickTime(final Calendar calendar, final String type, final JsResponse response) {
        TimePickerDialog dialog = new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                answer(calendar, type, response);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.setOnCancelListener(cancel(response));
        dialog.show();
    }

    private static void answer(Calendar calendar, String type, JsResponse response) {
        JSONObject data = new JSONObject();
        try {
            data.put("value", new SimpleDateFormat(pattern(type), Locale.US).format(calendar.getTime()));
        } catch (org.json.JSONException e) {
            // key is constant
        }
        response.success(data);
    }

    private static DialogInterface.OnCancelListener cancel(final JsResponse response) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                response.onFail("cancelled");
            }
        };
    }

    public DateTimePickerOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        final String type = params != null ? params.optString("type", "date") : "date";
        final String value = params != null ? params.optString("value", "") : "";
        final Calendar calendar = Calendar.getInstance();
        try {
            if (value.length() > 0) {
                calendar.setTime(new SimpleDateFormat(pattern(type), Locale.US).parse(value));
            }
        } catch (Exception e) {
            // an unreadable start value starts at now
        }
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                if ("time".equals(type)) {
                    pickTime(calendar, type, response);
                } else {
                    DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            calendar.set(year, month, day);
                            if ("datetime".equals(type)) {
                                pickTime(calendar, type, response);
                            } else {
                                answer(calendar, type, response);
                            }
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.setOnCancelListener(cancel(response));
                    dialog.show();
                }
            }
        });
    }
}
