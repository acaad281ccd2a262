/*
 * Downloads the external-contact user data as a file instead of parsing JSON. getPureJSON sends
 * the open token from PreferenceStore plus the update time given to setParams.
 * parseNetworkResponse streams the raw response body into the path given to setTargetFilePath.
 * Both setters need to be called before the request runs; a null target path makes new File throw,
 * and that failure ends up in the error branch. No callback is passed to the superclass
 * constructor.
 */
package com.galvonex.contact.request;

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

public class DownloadContactExtPersonInfoRequest extends PureJSONRequest<File> {

    private static final String TAG = "DownloadPersonInfoRequest";
    /**
     * Sent as "updateTime" in the body; null until setParams is called.
     */
    private String mUpdateTime;
    private String mTargetFilePath;

    public DownloadContactExtPersonInfoRequest() {
        super(UrlUtils.buildUrl("/openaccess/extcontact/getContactExtUsers"), null);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Adds the fixed app key and the signature from EnvConfig on top of the superclass
        // headers; each request here that overrides getHeaders adds this same pair.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", PreferenceStore.getInstance().getOpenToken());
        json.put("updateTime", mUpdateTime);
        return json.toString();
    }

    @Override
    protected File parse(String responseString) throws ParseException {
        // parseNetworkResponse below never calls this method, because it writes the stream to disk
        // rather than reading it as a string.
        return null;
    }

    @Override
    public Response<File> parseNetworkResponse(NetworkResponse response) {
        InputStream in = null;
        // Any failure, from a null target path to an I/O error during the copy, is logged and
        // returned as an error Response wrapping a NetworkException instead of being thrown.
        try {
            in = response.getInputStream();
            File dir = new File(mTargetFilePath);
            FileUtils.copyInputStreamToFile(in, dir);
            return Response.success(dir);
        } catch (Exception e) {
            LogUtil.error(TAG, "写文件失败：", e);
            return Response.error(new NetworkException(e));
        } finally {
            // Runs on both the success and error paths; closeQuietly tolerates in still being null
            // when getInputStream itself threw.
            IOUtils.closeQuietly(in);
        }
    }

    public void setParams(String updateTime) {
        mUpdateTime = updateTime;
    }

    public void setTargetFilePath(String targetFilePath) {
        mTargetFilePath = targetFilePath;
    }
}
