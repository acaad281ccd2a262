package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleBar2;

import java.util.ArrayList;
import java.util.List;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.ShowTopMenuData;

/**
 * showTopMenu: a menu behind the title bar's pop-up button ({menuList:[{name, callbackId}]});
 * every pick answers the page with {index, callbackId, text}.
 */
public class ShowTopMenuOperation extends BaseJsOperation {
    public ShowTopMenuOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        ShowTopMenuData data = params != null ? fromJson(params.toString(), ShowTopMenuData.class) : null;
        final TitleBar2 titleBar = findInstance(TitleBar2.class);
        if (data == null || data.menuList == null || titleBar == null || titleBar.getTitleBar() == null) {
            response.setFailure(ContextUtils.getString2(titleBar == null ? R.string.not_support_use_by_i_webview_titlebar : R.string.js_bridge_2));
            return;
        }
        final List<String> names = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        for (ShowTopMenuData.MenuItem item : data.menuList) {
            names.add(item.name);
            ids.add(item.callbackId);
        }
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                CreatePopOperation.showMenu(mActivity, titleBar, names, ids, response);
            }
        });
    }
}
