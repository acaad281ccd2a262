package com.dornemex.xuntong.lightapp.runtime.share;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalFiles;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.MimeUtils;
import com.melvenix.android.config.ConfigHelper;

import java.io.File;

/**
 * shareFile: shares a local file ({localId}) through the apps the user picks.
 */
public class ShareFileOperation extends BaseJsOperation {
    public ShareFileOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        String localId = params != null ? params.optString("localId", "") : "";
        File file = new File(localId);
        if (!file.isFile() || LocalFiles.isPrivate(mActivity, file)) {
            response.setFailure(ContextUtils.getString2(R.string.local_file_not_exist));
            return;
        }
        Uri uri = FileProvider.getUriForFile(mActivity, ConfigHelper.fileProviderAuthority, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(MimeUtils.getMimeType(file.getName()));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
