/*
 * Searches the external-person directory. setWork, setBegin and setCount fill in the keyword and
 * paging that getPureJSON posts, with begin and count sent as strings. Headers carry a fixed
 * appkey and, when the runtime service is found, a signature. The reply's list becomes SearchInfo
 * items of type 1, and the whole parse is wrapped so that it returns an empty or partial list
 * instead of throwing.
 */
package com.galvonex.search.contact.model.remote;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServiceManager;
import com.galvonex.common.util.JsonUtils;
import com.melvenix.android.config.ConfigHelper;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.convert.SearchResultUtils;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResultList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：搜索外部人员通讯录
 */
public class SearchExtPersonsWebRequest extends PureJSONRequest<SearchResultList> {

    /**
     * This keyword is sent under the word key. It stays null until setWork is called, and
     * org.json's put drops a key whose value is null.
     */
    private String work;
    /**
     * begin and count stay 0 unless set, so an unconfigured request asks for "0" and "0".
     */
    private int begin;
    private int count;
    protected String error = "";

    public SearchExtPersonsWebRequest(Response.ResponseCallback<SearchResultList> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/searchExtPersons"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        IRuntimeService runtimeService = (IRuntimeService) YzjServiceManager.getInstance().getService("runtime");
        if (runtimeService != null) {
            headers.put("signature", runtimeService.headerSignature());
        }

        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("word", work);
        object.put("begin", "" + begin);
        object.put("count", "" + count);
        LogUtil.d("asos", "SearchExtPersonsWebRequest getPureJSON: " + object.toString());
        return object.toString();
    }

    @Override
    @WorkerThread
    protected boolean handleRawResultData() {
        return false;
    }

    @Override
    protected SearchResultList parse(String result) throws ParseException {
        SearchResultList resultList = new SearchResultList();
        resultList.infoList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(result)) {
                return resultList;
            }
            JSONObject jsonObject = new JSONObject(result);
            // hasMore is read first but stored only after the loop, so any later failure returns
            // hasMore false.
            boolean hasMore = jsonObject.optBoolean("hasMore");
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            // A reply without a list array returns an empty result.
            if (jsonArray == null) {
                return resultList;
            }
            List<PersonDetail> detailList = JsonUtils.parseList(jsonArray.toString(), PersonDetail.class);
            if (detailList != null && detailList.size() > 0) {
                for (PersonDetail person : detailList
                        ) {
                    // A missing id is filled from wbUserId plus ConfigHelper.appSuffix, and a
                    // person that already has an id keeps it; the cooperation request instead
                    // prefers wbUserId whenever it is present.
                    if (TextUtils.isEmpty(person.id) && !TextUtils.isEmpty(person.wbUserId)) {
                        person.id = person.wbUserId + ConfigHelper.appSuffix;
                    }
                    SearchInfo searchInfo = SearchResultUtils.createSearchInfo(person, 1);
                    resultList.infoList.add(searchInfo);
                }
            }
            resultList.hasMore = hasMore;
            return resultList;
        } catch (Exception e) {
            return resultList;
        }
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWork(String work) {
        this.work = work;
    }
}
