/*
 * Searches the users of a cooperation space. The body holds the current network, the user's person
 * id, the keyword and the paging, and the openToken header comes from the preference store. The
 * reply is read from its data object, and each person becomes a SearchInfo of type 2 with its id
 * rebuilt from wbUserId. Parsing never throws; a failure returns the items read so far.
 */
package com.galvonex.search.contact.model.remote;

import android.text.TextUtils;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.emp.config.store.PreferenceStore;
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

public class SearchCooperationPersonRequest extends PureJSONRequest<SearchResultList> {
    /**
     * The defaults ask for page 1 with ten results; callers set the keyword and paging on these
     * public fields before the request is sent.
     */
    public int page = 1, count = 10;
    public String keyword, networkId;

    public SearchCooperationPersonRequest(Response.ResponseCallback<SearchResultList> callback) {
        super(UrlUtils.buildUrl("api/sapphire/c/space/searchUser"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("openToken", PreferenceStore.getInstance().getOpenToken());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // putOpt leaves out a key whose value is null, so a null keyword is simply omitted. page
        // and count go out as JSON numbers, unlike the string counts used by the other contact
        // requests.
        object.putOpt("networkId", RuntimeState.getNetwork())
                .putOpt("personId", Me.get().id)
                .putOpt("keyword", keyword)
                .putOpt("page", page)
                .putOpt("count", count);
        LogUtil.d("asos", "SearchCooperationPersonRequest getPureJSON: " + object.toString());
        return object.toString();
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected SearchResultList parse(String result) throws ParseException {
        SearchResultList resultList = new SearchResultList();
        List<SearchInfo> infoList = resultList.infoList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(result)) {
                return resultList;
            }
            JSONObject jsonObject = new JSONObject(result);
            // The payload sits under data; a reply without it gives an empty list with hasMore
            // false.
            jsonObject = jsonObject.optJSONObject("data");
            if (jsonObject == null) {
                return resultList;
            }
            boolean hasMore = jsonObject.optBoolean("hasMore");
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray == null) {
                return resultList;
            }
            List<PersonDetail> detailList = JsonUtils.parseList(jsonArray.toString(), PersonDetail.class);
            if (detailList != null && detailList.size() > 0) {
                for (PersonDetail detail : detailList
                        ) {
                    // wbUserId replaces any existing id whenever it is non-empty; e.g. wbUserId
                    // "u7" gives the id "u7" followed by ConfigHelper.appSuffix.
                    if (!TextUtils.isEmpty(detail.wbUserId)) {
                        detail.id = detail.wbUserId + ConfigHelper.appSuffix;
                    }
                    SearchInfo searchInfo = SearchResultUtils.createSearchInfo(detail, 2);
                    infoList.add(searchInfo);
                }
            }
            resultList.hasMore = hasMore;
            return resultList;
        } catch (Exception e) {
            return resultList;
        }
    }
}
