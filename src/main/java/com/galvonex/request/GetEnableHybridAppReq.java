/*
 * Asks whether a hybrid package is enabled for one enterprise and app. It posts the eid and appId
 * set through the setters and lets Gson map the reply object onto ResponseData by field name.
 * ResponseData then exposes the package details: file URL, MD5, size, versions, channel, index
 * page and title colors.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEnableHybridAppReq extends PureJSONRequest<GetEnableHybridAppReq.ResponseData> {

    private String mAppId;
    private String mEId;

    public GetEnableHybridAppReq(Response.ResponseCallback<ResponseData> callback) {
        super(UrlUtils.buildUrl("openaccess/hybrid/getEnableHybridApp"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // org.json drops keys whose value is null, so an unset eid or appId is not sent at all.
        jsonObject.put("eid", mEId);
        jsonObject.put("appId", mAppId);
        return jsonObject.toString();
    }

    @Override
    protected ResponseData parse(String json) throws ParseException {
        // Parsing is a single Gson call with no try block. Gson's unchecked exceptions leave parse
        // as they are, not wrapped in ParseException, and Gson returns null for an empty reply.
        return JsonHelper.getGson().fromJson(json, ResponseData.class);
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setEId(String eid) {
        mEId = eid;
    }

    /**
     * Gson matches JSON keys to these field names exactly, including the upper-case "MD5".
     * Renaming a field changes which key fills it.
     */
    public class ResponseData implements IProguardKeeper {
        private String MD5;
        private String appIndex;
        /**
         * The int fields channel and ver stay 0 when their keys are absent. The String fields stay
         * null.
         */
        private int channel;
        private String codeVer;
        private String fileUrl;
        private String size;
        private String titleBgColor;
        private String titlePbColor;
        private int ver;

        public String getAppIndex() {
            return appIndex;
        }

        public int getChannel() {
            return channel;
        }

        public String getCodeVer() {
            return codeVer;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getMD5() {
            return MD5;
        }

        public String getSize() {
            return size;
        }

        public String getTitleBgColor() {
            return titleBgColor;
        }

        public String getTitlePbColor() {
            return titlePbColor;
        }

        public int getVer() {
            return ver;
        }

        public void setAppIndex(String appIndex) {
            this.appIndex = appIndex;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setCodeVer(String codeVer) {
            this.codeVer = codeVer;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setMD5(String MD5) {
            this.MD5 = MD5;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setTitleBgColor(String titleBgColor) {
            this.titleBgColor = titleBgColor;
        }

        public void setTitlePbColor(String titlePbColor) {
            this.titlePbColor = titlePbColor;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }
    }
}
