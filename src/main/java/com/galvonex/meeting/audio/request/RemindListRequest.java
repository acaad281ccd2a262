/*
 * A request whose reply is parsed with Gson into a list of strings, used for the reminder-list
 * endpoints.
 */
package com.galvonex.meeting.audio.request;

import com.google.gson.reflect.TypeToken;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.meeting.common.request.ObjectJsonRequest;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

public class RemindListRequest extends ObjectJsonRequest<List<String>> {

    public RemindListRequest(String url, Response.ResponseCallback<List<String>> callback, Object body) {
        // No result class is given because parse is overridden below.
        super(url, callback, body, null);
    }

    @Override
    protected List<String> parse(String result) throws ParseException {
        // Any parse failure is printed and replaced by an empty mutable list. The callback
        // receives an empty list rather than a ParseException.
        try {
            return JsonHelper.getGson().fromJson(result, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
