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

/**
 * createPop: a pop-up menu in the title bar ({items:[{text, callBackId}]}); every pick answers
 * the page with {index, callbackId, text}. openUrl opens a page in the device browser.
 */
public class CreatePopOperation extends BaseJsOperation {
    /** Shows the title bar's pop-up button; each pick from its list answers the page with the item. */
    static void showMenu(final Activity activity, final TitleBar2 titleBar, final List<String> names, final List<String> ids, final JsResponse response) {
        final View button = titleBar.getTitleBar().getPopUpBtn();
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JSONObject data = new JSONObject();
                                try {
                                    data.put("index", which);
                                    data.put("callbackId", ids.get(which));
                                    data.put("text", names.get(which));
                                } catch (org.json.JSONException e) {
                                    // keys are constant
                                }
                                response.success(data);
                            }
                        }).show();
            }
        });
    }

    public static void openUrl(Activity activity, String url) {
        if (url == null) {
            return;
        }
        try {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            android.util.Log.e("CreatePopOperation", "no browser for " + url);
        }
    }

    public CreatePopOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        org.json.JSONArray items = params != null ? params.optJSONArray("items") : null;
        final TitleBar2 titleBar = findInstance(TitleBar2.class);
        if (items == null || titleBar == null || titleBar.getTitleBar() == null) {
            response.setFailure(ContextUtils.getString2(titleBar == null ? R.string.not_support_use_by_i_webview_titlebar : R.string.js_bridge_2));
            return;
        }
        final List<String> names = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                names.add(item.optString("text"));
                ids.add(item.optString("callBackId", item.optString("callbackId")));
            }
        }
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                showMenu(mActivity, titleBar, names, ids, response);
            }
        });
    }
}
