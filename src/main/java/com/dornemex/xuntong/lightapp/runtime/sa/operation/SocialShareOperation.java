package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.Intent;

/**
 * socialShare: shares {title, content, url} through the apps the user picks.
 */
public class SocialShareOperation extends BaseJsOperation {
    public SocialShareOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if (params == null) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        String text = params.optString("content");
        if (params.optString("url").length() > 0) {
            text = text + " " + params.optString("url");
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.optString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, text.trim());
        mActivity.startActivity(Intent.createChooser(intent, params.optString("title")));
    }
}
