/*
 * Registers one or more files with the document service and returns them with their server-side
 * file ids. The constructor fixes the needDetail form parameter. addFileInfo or addFileInfos then
 * stores the local entries and a Gson-serialized "file" parameter. getParams sends the map as-is.
 * parse either builds a single KdFileInfo from the returned detail, or writes the returned fileIds
 * back onto the stored entries, matched by tpFileId.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.FileInfo;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenKdFileRequest extends Request<List<KdFileInfo>> {

    public final static String InterfaceUrl = "/docrest/tp/file/create?lappName=document";
    private List<KdFileInfo> mKdFileInfos;
    /**
     * Holds "needDetail" from the constructor and, once a file is added, "file".
     */
    private HashMap<String, String> mParamMap = new HashMap<>();
    /**
     * Chooses the parse path; it always equals the needDetail value sent to the server.
     */
    private boolean mNeedFileDetail;

    public GenKdFileRequest(Response.ResponseCallback<List<KdFileInfo>> callback) {
        super(1, UrlUtils.getDocServiceUrl(InterfaceUrl), callback);
        mParamMap.put("needDetail", String.valueOf(false));
        mNeedFileDetail = false;
    }

    public GenKdFileRequest(Response.ResponseCallback<List<KdFileInfo>> callback, boolean needFileDetail) {
        super(1, UrlUtils.getDocServiceUrl(InterfaceUrl), callback);
        mParamMap.put("needDetail", String.valueOf(needFileDetail));
        mNeedFileDetail = needFileDetail;
    }

    /**
     * Replaces any earlier "file" param with a single-entry body; mKdFileInfos is set to that
     * single entry so the no-detail parse path can write its file id back.
     */
    public void addFileInfo(KdFileInfo kdFileInfo) {
        if (kdFileInfo == null) return;

        FileCreateBody fileCreateBody = new FileCreateBody();
        fileCreateBody.files = new ArrayList<FileInfo>();
        fileCreateBody.files.add(kdFileInfo.getFileInfo());

        mKdFileInfos = new ArrayList<>();
        mKdFileInfos.add(kdFileInfo);

        mParamMap.put("file", new Gson().toJson(fileCreateBody));

    }

    /**
     * Keeps the caller's list itself rather than a copy, so parse sets file ids on the caller's
     * own objects. A null or empty list leaves earlier state unchanged.
     */
    public void addFileInfos(List<KdFileInfo> kdFileInfos) {
        if (kdFileInfos == null || kdFileInfos.isEmpty()) return;

        mKdFileInfos = kdFileInfos;

        List<FileInfo> fileInfos = new ArrayList<>();

        for (KdFileInfo kdFileInfo : kdFileInfos) {
            fileInfos.add(kdFileInfo.getFileInfo());
        }
        FileCreateBody fileCreateBody = new FileCreateBody();
        fileCreateBody.files = fileInfos;

        mParamMap.put("file", new Gson().toJson(fileCreateBody));
    }

    @Override
    public Map<String, String> getParams() {
        return mParamMap;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected List<KdFileInfo> parse(String result) throws ParseException {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing errCode reads as 0, so only an explicit non-zero value counts as a
            // failure. That failure, like every other exception here, leaves as a ParseException.
            int errCode = jsonObject.optInt("errCode");
            if (errCode != 0) {
                throw new ParseException(new Exception("server error"));
            }

            JSONArray array = jsonObject.optJSONArray("data");
            // A reply without a "data" array gives null rather than an empty list.
            if (array == null) return null;
            if (mNeedFileDetail) {
                List<FileDetail> fileDetails = new Gson().fromJson(array.toString(), new TypeToken<List<FileDetail>>() {
                }.getType());
                List<KdFileInfo> kdFileInfos = new ArrayList<>();
                KdFileInfo kdFileInfo = new KdFileInfo();
                // Only the first detail is used, however many the server returns. An empty array
                // makes get(0) throw, which ends up as a ParseException.
                kdFileInfo.updateFileDetail(fileDetails.get(0));
                kdFileInfos.add(kdFileInfo);
                return kdFileInfos;
            } else {
                List<JsonFileInfo> jsonFileInfos = new Gson().fromJson(array.toString(), new TypeToken<List<JsonFileInfo>>() {
                }.getType());
                // copy the server-side file ids onto the matching local entries
                for (JsonFileInfo jsonFileInfo : jsonFileInfos) {
                    // Matching ignores case and stops at the first hit, and a returned tpFileId
                    // with no local match is ignored. This path reads mKdFileInfos, so a file must
                    // have been added before the request runs.
                    for (KdFileInfo kdFileInfo : mKdFileInfos) {
                        if (jsonFileInfo.tpFileId.equalsIgnoreCase(kdFileInfo.getTpFileId())) {
                            kdFileInfo.setFileId(jsonFileInfo.fileId);
                            break;
                        }
                    }
                }
                return mKdFileInfos;
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    /**
     * Gson writes files under the "file" key, giving a body like {"file":[...]}.
     */
    protected class FileCreateBody {
        @SerializedName("file")
        List<FileInfo> files;
    }

    /**
     * One reply element on the no-detail path; its tpFileId links it to a local entry.
     */
    protected class JsonFileInfo implements IProguardKeeper {

        @SerializedName("tpFileId")
        String tpFileId;
        @SerializedName("fileId")
        String fileId;
    }
}
