package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import com.dornemex.eas.eclite.model.Me;

/**
 * getPersonDepartment: the signed-in user's {department, orgId}.
 */
public class GetPersonDepartmentOperation extends BaseJsOperation {
    public GetPersonDepartmentOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject data = new JSONObject();
        data.put("department", Me.get().department);
        data.put("orgId", Me.get().orgId);
        response.setData(data);
    }
}
