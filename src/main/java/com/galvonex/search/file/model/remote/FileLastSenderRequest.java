/*
 * Requests a page of file uploaders for one group. Callers set page, count and groupId,
 * getPureJSON turns them into the request body sent to the uploaders search endpoint, and parse
 * turns the response's "list" array into FileSender objects, returning null when anything in that
 * step fails.
 */
package com.galvonex.search.file.model.remote;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.common.util.JsonUtils;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.file.bean.FileSender;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起请求获取群的最近多少条发送者
 */
public class FileLastSenderRequest extends PureJSONRequest<List<FileSender>> {
    /**
     * Page and count start at 1 and 10 and are sent exactly as set, so callers move to the next
     * page by raising page themselves.
     */
    public int page = 1;
    public int count = 10;
    public String groupId;
    public FileLastSenderRequest() {
        // With this constructor the base request gets a null callback, so results are only
        // delivered if a callback is supplied some other way.
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/v2/file/uploaders/search.action"), null);
    }

    public FileLastSenderRequest(Response.ResponseCallback<List<FileSender>> callback) {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/v2/file/uploaders/search.action"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("count", count)
                .putOpt("page", page)
                . putOpt("groupId", groupId);
        return object.toString();
    }
    @Override
    protected List<FileSender> parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing "list" makes optJSONArray return null and toString throw, so the catch
            // below gives the caller null rather than an empty list.
            return JsonUtils.parseList(object.optJSONArray("list").toString(), FileSender.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
