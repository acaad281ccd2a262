package com.galvonex.search.groupchat.model.remote;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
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
 * Searches the words in the messages of all the user's chats.
 */
public class SearchChatRecordRequest extends PureJSONRequest<SearchResultList> {

    public int page = 1;
    public int count = 10;
    public String word;

    public SearchChatRecordRequest() {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/v2/message/search.action"), null);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("word", word);
        object.putOpt("page", page);
        object.putOpt("count", count);
        return object.toString();
    }

    @Override
    protected SearchResultList parse(String json) throws ParseException {
        try {
            if (TextUtils.isEmpty(json)) {
                return new SearchResultList();
            }
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(SearchResultList.class, new SearchResultList.SearchResultDeserializer(4));
            gsonBuilder.registerTypeAdapter(SearchInfo.class, new SearchInfoDeserializer());
            gsonBuilder.registerTypeAdapter(SearchMsgInfo.class, new SearchInfoDeserializer.SearchMsgInfoDeserializer());
            gsonBuilder.registerTypeAdapter(Group.class, new GroupDeserializer());
            gsonBuilder.registerTypeAdapter(RecMessageItem.class, new RecMessageItemDeserializer());
            return gsonBuilder.create().fromJson(new JSONObject(json).toString(), SearchResultList.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
