/*
 * Searches the files inside one group. Callers fill the public fields, getPureJSON puts them into
 * the request body, and parse maps the response through a Gson instance whose registered
 * deserializers build the SearchResultList and the search entries, groups and message items nested
 * in it. An empty response body gives an empty result, and any other parse failure reaches the
 * caller as a ParseException.
 */
package com.galvonex.search.file.model.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.convert.GroupDeserializer;
import com.galvonex.search.convert.RecMessageItemDeserializer;
import com.galvonex.search.convert.SearchInfoDeserializer;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchMsgInfo;
import com.galvonex.search.entity.SearchResultList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  EC网络请求-搜索群内文件
 */
public class SearchFileRequest extends PureJSONRequest<SearchResultList> {

	public int page = 1;

	public int count = 10;

	public String word;

	/**
	 * time, senderId and fileExt default to empty strings so they are always sent; putOpt skips
	 * null values, so an unset word or groupId is left out of the body entirely.
	 */
	public String time = "";

	public String senderId = "";

    public String groupId;

    public String fileExt = "";

    public SearchFileRequest(Response.ResponseCallback<SearchResultList> callback) {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/v2/file/search.action"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("word", word);
        object.putOpt("page", page);
        object.putOpt("count", count);
        object.putOpt("senderId", senderId);
        object.putOpt("time", time);
        object.putOpt("groupId", groupId);
        object.putOpt("fileExt", fileExt);
        LogUtil.d("asos", "SearchFileRequest getPureJSON: "  + object.toString());
        return object.toString();
    }

    @Override
    protected SearchResultList parse(String json) throws ParseException {
        try {
            SearchResultList resultList = new SearchResultList();
            // A null or empty body is treated as no results rather than as an error.
            if (TextUtils.isEmpty(json)) {
                return resultList;
            }
            // Building a JSONObject first rejects text that is not a JSON object before Gson runs;
            // the object is then written back to a string for Gson to read.
            JSONObject jsonObject = new JSONObject(json);
            String companyStr = jsonObject.toString();

            GsonBuilder gsonBuilder =  new GsonBuilder();
            // Every adapter has to be registered before create(), because the Gson instance built
            // below only uses the adapters present at that point.
            gsonBuilder.registerTypeAdapter(SearchResultList.class, new SearchResultList.SearchResultDeserializer(5));
            gsonBuilder.registerTypeAdapter(SearchInfo.class, new SearchInfoDeserializer());
            gsonBuilder.registerTypeAdapter(SearchMsgInfo.class, new SearchInfoDeserializer.SearchMsgInfoDeserializer());
            gsonBuilder.registerTypeAdapter(Group.class, new GroupDeserializer());
            gsonBuilder.registerTypeAdapter(RecMessageItem.class, new RecMessageItemDeserializer());
            
            Gson gson = gsonBuilder.create();
            resultList = gson.fromJson(companyStr, SearchResultList.class);
            return resultList;
        } catch (Exception e) {
            // JSON syntax errors and failures inside any of the deserializers are wrapped here, so
            // the caller sees one exception type.
            throw new ParseException(e);
        }
    }
}
