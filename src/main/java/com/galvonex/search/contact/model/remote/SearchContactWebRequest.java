/*
 * Posts a contact search to the server and turns the JSON reply into a SearchResultList of
 * SearchInfo items. setParamWrapper must be called before the body is built, because paramWrapper
 * is read without a null check. getPureJSON merges the keyword, paging and the user's open eid
 * into the wrapper's own params object, if there is one. Headers carry a fixed appkey.
 */
package com.galvonex.search.contact.model.remote;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServiceManager;
import com.galvonex.common.util.JsonUtils;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.convert.SearchResultUtils;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchRequest;
import com.galvonex.search.entity.SearchResultList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索通讯录的人
 */
public class SearchContactWebRequest extends PureJSONRequest<SearchResultList> {
    private SearchRequest paramWrapper;
    protected String error = "";

    public SearchContactWebRequest(Response.ResponseCallback<SearchResultList> callback) {
        super(UrlUtils.buildUrl("openaccess/contacts/searchInfoForMobileEnd"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");

        // The signature header is added only when the service lookup finds the runtime service;
        // otherwise the request is sent without it.
        IRuntimeService runtimeService = (IRuntimeService) YzjServiceManager.getInstance().getService("runtime");
        if (runtimeService != null) {
            headers.put("signature", runtimeService.headerSignature());
        }

        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // When the wrapper carries params, the keys below are written into that same object and
        // overwrite any same-named entries. begin and count are sent as strings, e.g. page 2 and
        // size 20 give "2" and "20".
        JSONObject object = paramWrapper.params != null ? paramWrapper.params : new JSONObject();
        object.put("word", paramWrapper.keyword);
        object.put("eid", Me.get().open_eid);
        object.put("begin", "" + paramWrapper.page);
        object.put("count", "" + paramWrapper.pageSize);
        LogUtil.d("asos", "SearchContactWebRequest getPureJSON: " + object.toString());
        return object.toString();
    }

    @Override
    @WorkerThread
    protected boolean handleRawResultData() {
        return false;
    }

    @Override
    protected SearchResultList parse(String result) throws ParseException {
        // An empty reply or a missing list returns an empty list with hasMore false, because
        // hasMore is copied only after every item has been converted.
        SearchResultList resultList = new SearchResultList();
        resultList.infoList = new ArrayList<>();
        List<SearchInfo> list = resultList.infoList;
        try {
            if (TextUtils.isEmpty(result)) {
                return resultList;
            }
            JSONObject jsonObject = new JSONObject(result);
            boolean hasMore = jsonObject.optBoolean("hasMore");
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray == null) {
                return resultList;
            }
            List<PersonDetail> detailList = JsonUtils.parseList(jsonArray.toString(), PersonDetail.class);
            if (detailList != null && detailList.size() > 0) {
                for (PersonDetail detail : detailList
                        ) {
                    // Each PersonDetail keeps the id it was parsed with and is converted with type
                    // 0, while the external and cooperation requests use 1 and 2.
                    SearchInfo searchInfo = SearchResultUtils.createSearchInfo(detail, 0);
                    list.add(searchInfo);
                }
            }
            resultList.hasMore = hasMore;
            return resultList;
        } catch (Exception e) {
            return resultList;
        }
    }

    public void setParamWrapper(SearchRequest request) {
        this.paramWrapper = request;
    }
}
