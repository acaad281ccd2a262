package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.DialogClickListener;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.SchemeRouter;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.ui.utils.WorkspaceHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAppScheme extends BaseJsOperation {

    public OpenAppScheme(Activity h5WebViewActivity) {
        super(h5WebViewActivity);
    }

    /**
     * Starts the first launcher activity of the package in a new task. getPackageInfo throws
     * NameNotFoundException when the package is not installed, and an empty activity list makes
     * next() throw; both exceptions reach the caller's catch.
     */
    private void launchPackage(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        PackageInfo pi = context.getPackageManager()
                .getPackageInfo(packageName, 0);
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        java.util.List<ResolveInfo> apps = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        ResolveInfo ri = apps.iterator().next();
        if (ri != null) {
            String pName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(pName, className);
            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // Missing params fail the call at once, and no intent is built.
        if (params == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }

        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            Map<String, String> map = null;
            try {
                String data = params.getString("data");
                // Every query parameter in data becomes a string extra. map stays in scope for the
                // last fallback, which reads its "appName" and "url" entries.
                map = WorkspaceHelper.parseUrlParams(data);
                for (String mapKey : map.keySet()) {
                    intent.putExtra(mapKey, map.get(mapKey));
                }
                intent.setData(Uri.parse(params.getString("data").substring(0, params.getString("data").indexOf("p?"))));
                mActivity.startActivity(intent);
            } catch (JSONException e) {
                // malformed request data is reported as a parameter error, not retried
                throw e;
            } catch (Exception e) {
                try {
                    SchemeRouter.resetActivityState(mActivity);
                    String data = params.getString("data");
                    String packageName = data.split("://")[0];
                    String act = data.split("://")[1].substring(0, (data.split("://")[1].indexOf("?") == -1 ? data.split("://")[1].length() : data.split("://")[1].indexOf("?")));

                    if (TextUtils.isEmpty(act)) {
                        launchPackage(mActivity, packageName);
                    } else {
                        ComponentName target = new ComponentName(packageName, act);
                        // An activity in the host app's own package is started only if it is
                        // exported; otherwise the SecurityException sends control to the
                        // ACTION_VIEW attempt.
                        if (packageName.equals(mActivity.getPackageName())
                                && !mActivity.getPackageManager().getActivityInfo(target, 0).exported) {
                            throw new SecurityException("activity not exported");
                        }
                        intent.setComponent(target);
                        mActivity.startActivity(intent);
                    }
                } catch (Exception e1) {
                    try {
                        SchemeRouter.resetActivityState(mActivity);
                        // The last launch attempt hands the whole data string to the system as an
                        // ACTION_VIEW URI.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params.getString("data"))));
                    } catch (Exception e2) {
                        response.setSuccess(false);
                        // The error names the app from the query's "appName". When a "url" is
                        // present, a confirm dialog is posted to the UI thread, and its OK button
                        // opens that URL.
                        response.setError(String.format(ContextUtils.getString2(R.string.not_install_format) + "%s", map.get("appName")));
                        if (!TextUtils.isEmpty(map.get("url"))) {
                            final Map<String, String> appInfo = map;
                            postOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.createDialog(mActivity, ContextUtils.getString2(R.string.setting_dialog_update_index_title), String.format(ContextUtils.getString2(R.string.not_install_format_need_2_install) + "%s" + ContextUtils.getString2(R.string.not_install_format_need_2_install_after), appInfo.get("appName")),
                                            ContextUtils.getString2(R.string.cancel), null, ContextUtils.getString2(R.string.btn_dialog_ok), new DialogClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ContextUtils.openUrl(mActivity, appInfo.get("url"));
                                                }
                                            }
                                    );
                                }
                            });
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The inner catch rethrows JSONException so that a missing "data" lands here as a
            // parameter error.
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            e.printStackTrace();
        }

    }
}
