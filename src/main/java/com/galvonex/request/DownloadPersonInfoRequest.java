/*
 * Asks the contacts getChangedAddress path for changes since a given update time and streams the
 * raw reply body to a file instead of parsing text. The JSON body carries the stored open token
 * and the update time. setTargetFilePath and setParams must run before the request does, since
 * both values are read only when it executes. On success the written File is returned; any failure
 * while writing becomes an error response.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.config.EnvConfig;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPersonInfoRequest extends PureJSONRequest<File> {

    private static final String TAG = "DownloadPersonInfoRequest";
    private String mTargetFilePath;
    private String mUpdateTime;

    public DownloadPersonInfoRequest() {
        // The response callback is passed as null.
        super(UrlUtils.getApiUrl("/openaccess/contacts/getChangedAddress"), null);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = super.getHeaders();
        // Entries go into the base class's map, so its headers stay; a null map from super would
        // throw here.
        header.put("appkey", "eHVudG9uZw");
        header.put("signature", EnvConfig.headerSignature());
        return header;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The token is read from PreferenceStore when the body is built, not when the request is
        // created.
        jsonObject.put("token",PreferenceStore.getInstance().getOpenToken());
        jsonObject.put("updateTime",mUpdateTime);
        return jsonObject.toString();
    }

    @Override
    protected File parse(String data) throws ParseException {
        // Not used for the result, since parseNetworkResponse below returns the file directly.
        return null;
    }

    @Override
    public Response<File> parseNetworkResponse(NetworkResponse response) {
        InputStream in = null;
        try {
            in = response.getInputStream();
            // A null mTargetFilePath makes new File throw NullPointerException, which is caught
            // and returned as an error.
            File targetFile = new File(mTargetFilePath);
            // Creates missing parent folders and overwrites any existing file at the path.
            FileUtils.copyInputStreamToFile(in, targetFile);
            return Response.success(targetFile);
        } catch (Exception e) {
            LogUtil.error(TAG, "写文件失败：" , e);
            return Response.error(new NetworkException(e));
        } finally {
            // Closes the stream on every path; closeQuietly ignores null and failures on close.
            IOUtils.closeQuietly(in);
        }
    }

    public void setTargetFilePath(String targetFilePath) {
        this.mTargetFilePath = targetFilePath;
    }

    public void setParams(String updateTime) {
        this.mUpdateTime = updateTime;
    }


}
