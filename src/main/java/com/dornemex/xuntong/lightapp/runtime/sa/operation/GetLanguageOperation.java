package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;

/**
 * getLanguage: the device language as {language} (a BCP 47 tag such as zh-CN).
 */
public class GetLanguageOperation extends BaseJsOperation {
    public GetLanguageOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject data = new JSONObject();
        data.put("language", java.util.Locale.getDefault().toLanguageTag());
        response.setData(data);
    }
}
