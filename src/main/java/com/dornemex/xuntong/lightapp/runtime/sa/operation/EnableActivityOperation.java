/*
 * Turns on raw Activity event handling for the page by finding an ActivityOperationHost with
 * findInstance and setting its enabled flag to true.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ActivityOperationHost;

/**
 * Function: 使应用能够处理Activity所有原始事件。
 */
public class EnableActivityOperation extends BaseJsOperation {

    public EnableActivityOperation(Activity activity, Object... context) {
        super(activity, context);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        ActivityOperationHost host = (ActivityOperationHost) findInstance(ActivityOperationHost.class);
        // With no host found, the request fails by exception with a formatted message naming
        // IActivityOperation, and no flag is changed.
        if (host == null) {
            throw new IllegalArgumentException(ContextUtils.formatString(R.string.not_support_use, "IActivityOperation"));
        }
        host.setActivityOperationEnabled(true);
    }
}
