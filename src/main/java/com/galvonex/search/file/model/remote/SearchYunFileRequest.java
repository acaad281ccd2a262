/*
 * Searches cloud files and adapts each hit to the shared search model. getHeaders adds the open
 * token, getPureJSON sends the query fields together with the signed-in user's id and current
 * network, and parse turns each YunFileBean in the response's "list" array into a SearchInfo.
 * transformToSearchInfo builds the sender and a file message for each bean and calls
 * transformToKdFileInfo for the file descriptor, which is null for read-only files.
 */
package com.galvonex.search.file.model.remote;

import android.text.TextUtils;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.YunFileBean;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.common.util.JsonUtils;
import com.galvonex.common.util.DateUtils;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResultList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云文件搜索
 */
public class SearchYunFileRequest extends PureJSONRequest<SearchResultList> {

    public String personId;
    public String keyword;
    /**
     * begin and count are strings sent as given; putOpt leaves out any of these fields that is
     * still null.
     */
    public String begin;
    public String count;
    public String fileExt;
    public String timeLimit;
    public String timeLimitType;
    public String sender;
    public String from;

    public String type;

    public SearchYunFileRequest(Response.ResponseCallback<SearchResultList> callback) {
        super(UrlUtils.buildUrl("api/sapphire/c/search/cloudFile/searchCloudFile"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // The token is read from the preference store each time headers are built, so a changed
        // token is used by the next request.
        headers.put("openToken", PreferenceStore.getInstance().getOpenToken());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // The person id sent is always the signed-in user's, taken from Me at body-building time.
        object.putOpt("personId",  Me.get().id);
        object.putOpt("networkId", RuntimeState.getNetwork());
        object.putOpt("keyword", keyword);
        object.putOpt("begin", begin);
        object.putOpt("count", count);
        object.putOpt("fileExt", fileExt);
        object.putOpt("timeLimit", timeLimit);
        object.putOpt("timeLimitType", timeLimitType);
        object.putOpt("sender", sender);
        object.putOpt("from", from);
        LogUtil.d("asos", "SearchYunFileRequest getPureJSON: " + object.toString());
        return object.toString();
    }

    @Override
    protected SearchResultList parse(String json) throws ParseException {
        // The empty list is attached before parsing, so every return path, including the catch,
        // hands back a result with a non-null infoList.
        SearchResultList resultList = new SearchResultList();
        List<SearchInfo> infoList = new ArrayList<>();
        resultList.infoList = infoList;
        try {
            if (StringUtils2.isEmpty(json)) {
               return resultList;
            }
            // hasMore defaults to false and count to 0 when absent; both are stored only after the
            // loop, so a failure midway leaves them at those defaults while keeping the items
            // already added.
            JSONObject jsonObject = new JSONObject(json);
            // 是否需要加载更多 false
            boolean hasMore = jsonObject.optBoolean("hasMore", false);

            // 总数 0
            int count = jsonObject.optInt("count");

            // getJSONArray throws when "list" is missing or is not an array, which lands in the
            // catch and returns the empty result.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray == null) {
               return resultList;
            }
            List<YunFileBean> fileList = JsonUtils.parseList(jsonArray.toString(), YunFileBean.class);
            if (fileList != null && fileList.size() > 0) {
                for (YunFileBean file : fileList) {
                    SearchInfo info = transformToSearchInfo(file);
                    if (info != null) {
                        infoList.add(info);
                    }

                }
            }
            resultList.hasMore = hasMore;
            resultList.count = count;
        } catch (Exception e) {
            // 解析失败时返回已解析的部分
        }
        return resultList;
    }

    /**
     * 获取KdFileInfo对象
     */
    private KdFileInfo transformToKdFileInfo(YunFileBean yunFile) {
        KdFileInfo kdFile = new KdFileInfo();
        kdFile.setTpFileId(yunFile.getFile_id());
        kdFile.setMd5(yunFile.getFile_md5());
        kdFile.setFileExt(yunFile.getFile_ext());
        kdFile.setFileName(yunFile.getFile_name());
        // Any non-zero only_read value marks the file read-only.
        kdFile.setFileOnlyRead(yunFile.getOnly_read() != 0);
        // Size and upload time are set only when they are numeric strings; otherwise they stay
        // unset and the file is still returned.
        try {
            kdFile.setFileLength(Long.parseLong(yunFile.getFile_size()));
        } catch (NumberFormatException e) {
            LogUtil.d("asos", "SearchYunFileRequest bad file_size: " + yunFile.getFile_size());
        }
        // Owner is set to the signed-in user.
        kdFile.setOwnerId(Me.get().getUserId());
        try {
            // upload_time is taken as seconds and turned into milliseconds, so "1500" becomes the
            // string "1500000".
            kdFile.setUploadDate(Long.parseLong(yunFile.getUpload_time()) * 1000 + "");
        } catch (NumberFormatException e) {
            LogUtil.d("asos", "SearchYunFileRequest bad upload_time: " + yunFile.getUpload_time());
        }
        //如果是只读的 返回空
        if (kdFile.isReadOnly()) {
            // For read-only files no KdFileInfo is returned; the caller still adds the SearchInfo,
            // with a null kdFile.
            return null;
        }
        return kdFile;
    }

    /**
     * 返回一个封装好的 SearchInfo 对象
     */
    private SearchInfo transformToSearchInfo(YunFileBean yunFile) {
        // Each entry is typed as a web cloud-file result and keeps the raw bean next to the
        // derived file info.
        SearchInfo info = new SearchInfo();
        info.searchType = SearchInfo.SEARCHTYPE_WEB_YUN_FILE;
        info.yunFile = yunFile;
        info.kdFile = transformToKdFileInfo(yunFile);
        // 构造PersonDetail对象，并设置到info对象中
        PersonDetail person = new PersonDetail();
        person.id = yunFile.getUid();
        person.name = yunFile.getUsername();
        info.person = person;

        // 构造一条msg，其中paramJson的值由其他字段整理组合而成，然后设置我们之前解析的字段
        RecMessageItem message = new RecMessageItem();
        message.content = yunFile.getFile_name();
        // The send time is set only when upload_time is non-empty and all digits, so parseLong
        // here cannot fail on its content.
        if (!TextUtils.isEmpty(yunFile.getUpload_time()) && TextUtils.isDigitsOnly(yunFile.getUpload_time())) {
            message.sendTime = DateUtils.toDateTime(Long.parseLong(yunFile.getUpload_time()) * 1000);
        }
        // msgType and ftype are fixed for every cloud result, and the same ftype value is repeated
        // in paramJson below.
        message.msgType = 8;
        message.ftype =  9527;
        // paramJson collects the bean's file fields, and parseParam is called only after paramJson
        // is assigned.
        JSONObject json = new JSONObject();
        try {
            json.put("ext", yunFile.getFile_ext());
            json.put("name", yunFile.getFile_name());
            json.put("size", yunFile.getFile_size());
            json.put("file_id", yunFile.getFile_id());
            // Cloud results are always marked as not encrypted.
            json.put("isEncrypted", false);
            json.put("ftype", 9527);
            if (!TextUtils.isEmpty(yunFile.getUpload_time()) && TextUtils.isDigitsOnly(yunFile.getUpload_time()))
                json.put("uploadDate", DateUtils.toDateTime(Long.parseLong(yunFile.getUpload_time()) * 1000));
        } catch (JSONException e) {
            // If a put fails, paramJson keeps only the keys added before it.
            e.printStackTrace();
        }
        message.paramJson = json.toString();
        message.parseParam();
        info.message = message;

        return info;
    }
}
