package com.galvonex.todonoticenew.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;

/**
 * Marks every pending to-do as done; only the status counts.
 */
public class TodoNoticeOneKeyDealRequest extends PureJSONRequest<Void> {

    public TodoNoticeOneKeyDealRequest() {
        super(UrlUtils.buildUrl("openapi/client/v1/newtodo/open/dealAll"), null);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return "{}";
    }

    @Override
    protected Void parse(String raw) throws ParseException {
        return null;
    }
}
