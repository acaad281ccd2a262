package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.domain.FileInfo;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.MultipartRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads local files to the document service; the reply lists one file info per uploaded file.
 */
public class SendShareLocalFileRequest extends MultipartRequest<List<KdFileInfo>> {

    private static final String InterfaceUrl = "/docrest/file/uploadfile";

    private List<String> filePaths = new ArrayList<String>();
    private String bizType;
    private boolean openFile;

    public SendShareLocalFileRequest(Response.ResponseCallback<List<KdFileInfo>> callback) {
        super(1, UrlUtils.buildServerUrl(InterfaceUrl), callback);
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths == null ? new ArrayList<String>() : filePaths;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * Marks the uploaded files as readable by everyone who gets the message.
     */
    public void setOpenFile(boolean openFile) {
        this.openFile = openFile;
    }

    @Override
    public Map<String, List<String>> getFilePaths() {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        map.put("file", filePaths);
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (bizType != null) {
            params.put("bizType", bizType);
        }
        params.put("isOpenFile", String.valueOf(openFile));
        return params;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    /**
     * The document service answers {"success":..,"data":[file infos]}; a failed reply gives an
     * error with its message.
     */
    @Override
    protected List<KdFileInfo> parse(String rawStr) throws ParseException {
        try {
            JSONObject object = new JSONObject(rawStr);
            if (!object.optBoolean("success", object.optInt("errCode", -1) == 0)) {
                throw new ParseException(new Exception(object.optString("error", object.optString("errorMessage"))));
            }
            List<KdFileInfo> infos = new ArrayList<KdFileInfo>();
            JSONArray array = object.optJSONArray("data");
            if (array == null) {
                return infos;
            }
            List<FileInfo> list = new Gson().fromJson(array.toString(), new TypeToken<List<FileInfo>>() {
            }.getType());
            for (FileInfo fi : list) {
                infos.add(new KdFileInfo(fi));
            }
            return infos;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
