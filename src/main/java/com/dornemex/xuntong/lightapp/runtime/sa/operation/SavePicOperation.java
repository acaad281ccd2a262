package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dornemex.xuntong.lightapp.runtime.LocalResourceManager;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalFiles;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.MimeUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * savePic: saves an image ({url}, http or a local id) to Pictures and adds it to the gallery.
 */
public class SavePicOperation extends BaseJsOperation {
    public SavePicOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        final String url = params != null ? params.optString("url", params.optString("localId", "")) : "";
        if (url.length() == 0) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String ext = MimeUtils.getMimeType(url).endsWith("png") ? ".png" : ".jpg";
        File target = new File(dir, "IMG_" + System.currentTimeMillis() + ext);
        if (url.startsWith("http")) {
            InputStream in = new URL(url).openStream();
            try {
                FileUtils.copyInputStreamToFile(in, target);
            } finally {
                IOUtils.closeQuietly(in);
            }
        } else {
            String path = LocalResourceManager.getInstance().hasLocalResource(url)
                    ? LocalResourceManager.getInstance().getLocalResource(url) : url;
            if (LocalFiles.isPrivate(mActivity, new File(path))) {
                response.setFailure(ContextUtils.getString2(R.string.js_bridge_2));
                return;
            }
            FileUtils.copyFile(new File(path), target);
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(target));
        mActivity.sendBroadcast(scan);
        JSONObject data = new JSONObject();
        data.put("path", target.getAbsolutePath());
        response.setData(data);
    }
}
