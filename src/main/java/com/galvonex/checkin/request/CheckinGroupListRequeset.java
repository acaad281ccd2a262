/*
 * Fetches a page of sign groups from the network-scoped attSetGroup endpoint and turns the reply
 * into a list of SignGroupInfo with Gson. Callers may set start and limit through setParams before
 * sending. Otherwise getParams sends the defaults of 0 and 10, together with a fixed operateType
 * of 3.
 */
package com.galvonex.checkin.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.checkin.domain.SignGroupInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckinGroupListRequeset extends Request<List<SignGroupInfo>> {
    /**
     * Paging offset and page size read by getParams; with no setParams call the request asks for
     * the first ten records, start 0 and limit 10.
     */
    private int start = 0;
    private int limit = 10;


    public CheckinGroupListRequeset(Response.ResponseCallback<List<SignGroupInfo>> callback) {
        // The URL is built once here, so the network taken from RuntimeState at construction is
        // the one used even if it changes later.
        super(1, UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/attSetGroup.json"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("operateType", String.valueOf(3));
        map.put("start", String.valueOf(start));
        map.put("limit", String.valueOf(limit));
        return map;
    }

    /**
     * Any Gson failure, such as a reply that is a JSON object rather than an array, is wrapped in
     * ParseException; an empty reply can come back as null instead of an empty list.
     */
    @Override
    protected List<SignGroupInfo> parse(String json) throws ParseException {
        try {
            return new Gson().fromJson(json, new TypeToken<List<SignGroupInfo>>() {
            }.getType());
        } catch (Exception ex) {
            throw new ParseException(ex);
        }

    }

    /**
     * getParams reads both fields when it builds the map, so this must run before the request is
     * sent to take effect.
     */
    public void setParams(int start, int limit) {
        this.start = start;
        this.limit = limit;
    }

}
