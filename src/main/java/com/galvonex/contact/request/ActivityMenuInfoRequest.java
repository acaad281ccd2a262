package com.galvonex.contact.request;

import android.content.Context;

import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the activity entries of the contacts menu and keeps them (prefs "activity_menu",
 * key "menu") for the next time the menu is drawn.
 */
public class ActivityMenuInfoRequest extends PureJSONRequest<String> {

    public static final String PREFS = "activity_menu";
    public static final String KEY_MENU = "menu";

    public ActivityMenuInfoRequest(Response.ResponseCallback<String> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/activityMenuInfo"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        ContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_MENU, data).apply();
        return data;
    }
}
