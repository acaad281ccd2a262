/*
 * Opens the file view for a tag given by the bridge request, passing the "tag" param to
 * LightAppNavigator.openMyFile.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

public class OpenTag extends BaseJsOperation {

    public OpenTag(Activity h5WebViewActivity) {
        super(h5WebViewActivity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject json = request.getParams();
        String tag = json.optString("tag");
        // optString yields "" for a missing tag, so absent and empty tags both fail with the
        // params_empty message and nothing opens.
        if (StringUtils2.isEmpty(tag)) {
            response.onFail(ContextUtils.getString2(R.string.params_empty));
            return;
        }
        LightAppNavigator.openMyFile(mActivity, tag);
    }
}
