package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import com.dornemex.eas.eclite.model.Me;

/**
 * getPersonInfo: the signed-in user as the page may see it (openId, name, photoUrl, eid, department, jobTitle).
 */
public class GetPersonInfoOperation extends BaseJsOperation {
    public GetPersonInfoOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        Me me = Me.get();
        JSONObject data = new JSONObject();
        data.put("openId", me.oId);
        data.put("name", me.name);
        data.put("photoUrl", me.open_photoUrl);
        data.put("eid", me.open_eid);
        data.put("department", me.department);
        data.put("jobTitle", me.jobTitle);
        response.setData(data);
    }
}
