package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import com.dornemex.xuntong.lightapp.runtime.jsparams.DefHomeMainTitleBarWrapper;

/**
 * defHomeMainTitleBar: hands the workbench title bar buttons to the home screen that shows the page;
 * each tap answers the page with the button's callbackId.
 */
public class DefHomeMainTitleBarOperation extends BaseJsOperation {
    /** The home screen that shows a workbench page in its own title bar. */
    public interface Host {
        void setHomeMainTitleBar(DefHomeMainTitleBarWrapper titleBar);
    }

    public DefHomeMainTitleBarOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        final DefHomeMainTitleBarWrapper wrapper = params != null ? fromJson(params.toString(), DefHomeMainTitleBarWrapper.class) : null;
        final Host host = findInstance(Host.class);
        if (wrapper == null || host == null) {
            response.setFailure(ContextUtils.getString2(wrapper == null ? R.string.js_bridge_2 : R.string.js_bridge_unavailable));
            return;
        }
        wrapper.armClickListener(response);
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                host.setHomeMainTitleBar(wrapper);
            }
        });
    }
}
