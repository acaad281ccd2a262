/*
 * Switches the workbench between single-line and double-line display. dispose reads "isDoubleLine"
 * and, only when it differs from the stored UserSettings value, saves it and posts a
 * WorkBenchTwoLineEvent on the main thread. The response succeeds in both cases, and null params
 * fail with js_bridge_2.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventBusProvider;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.WorkBenchTwoLineEvent;

import org.json.JSONObject;

/**
 * Hybrid SA 设置工作台单行或双行显示
 */
public class SetTwoLineOperation extends BaseJsOperation {

    public SetTwoLineOperation(Activity activity, Object... engines) {
        super(activity, engines);
    }

    /**
     * 参数:
     * {
     * "isDoubleLine": true
     * }
     * <p>
     * 根据参数动态设置当前的显示的是单行还是双行，事件中1是单行，2是双行
     *
     * @param jsRequest
     * @param response
     * @throws Exception
     */
    @Override
    public void dispose(JsRequest2 jsRequest, JsResponse response) throws Exception {

        response.setPending(true);

        JSONObject json = jsRequest.getParams();
        if (json == null) {
            response.onFail(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        // A missing flag counts as false, so it switches the workbench to single-line.
        boolean isDoubleLine = json.optBoolean("isDoubleLine", false);

        // Example: stored false with a request of true saves true and posts an event carrying 2; a
        // request equal to the stored value sends no event.
        if (isDoubleLine != UserSettings.isTwoLineShowEnabled()) {
            //修改双行或单行样式的设置，并发送事件通知
            UserSettings.setTwoLineShowEnabled(isDoubleLine);
            // The event value is read back from UserSettings after saving it.
            EventBusProvider.getBus().postOnMainThread(new WorkBenchTwoLineEvent(
                    UserSettings.isTwoLineShowEnabled() ? 2 : 1));
        }
        response.success(null);
    }
}
