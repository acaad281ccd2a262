package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.LocalResourceManager;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalFiles;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * webViewScreenshot: draws the visible page into a JPEG; answers {localId} (its path) and {url} to show it in the page.
 */
public class WebViewScreenshotOperation extends BaseJsOperation {
    public WebViewScreenshotOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        if (!(getWebView() instanceof View)) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_unavailable));
            return;
        }
        final View view = (View) getWebView();
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    response.onFail("web view not laid out");
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                view.draw(new Canvas(bitmap));
                File file = LocalFiles.newFile(mActivity, ".jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    JSONObject data = new JSONObject();
                    data.put("localId", file.getAbsolutePath());
                    data.put("url", LocalResourceManager.getInstance().addLocalResource(file.getAbsolutePath()));
                    response.success(data);
                } catch (Exception e) {
                    response.onFail(String.valueOf(e.getMessage()));
                } finally {
                    IOUtils.closeQuietly(out);
                    bitmap.recycle();
                }
            }
        });
    }
}
