/*
 * Loads all apps grouped by category. The JSON payload is an empty object, and the fixed appkey
 * and signature are added to the headers. The reply is an array of category objects, and each
 * becomes an AppCategory carrying its tag name, tag id, brand id, key and its own list of
 * PortalModel. Results keep the server's order, both for categories and for the apps within each.
 */
package com.galvonex.appcenter.requests;

import com.melvenix.android.domain.AppCategory;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAppListByCategoryRequest extends PureJSONRequest<List<AppCategory>> {

    public SearchAppListByCategoryRequest(Response.ResponseCallback<List<AppCategory>> callback) {
        super(UrlUtils.buildUrl("/openaccess/lightapp/queryAppListWithCategory"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // This is always the empty object {}, so every call sends the same payload.
        return jsonObject.toString();
    }

    @Override
    protected List<AppCategory> parse(String s) throws ParseException {
        try{
            JSONArray array = new JSONArray(s);
            List<AppCategory> categoryList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object, which fails the whole
                // parse with a ParseException; the app loop below, by contrast, skips such
                // entries.
                JSONObject jo = array.getJSONObject(i);
                if (jo != null) {
                    String tagName = jo.optString("tagName");
                    // A missing tagId reads as 0 and is stored below as the string "0"; a tagId of
                    // 12 becomes "12".
                    int tagId = jo.optInt("tagId");
                    String brandId = jo.optString("brandId");
                    String key = jo.optString("key");
                    List<PortalModel> appList = new ArrayList<>();
                    // A category without an appList is still added, with an empty list rather than
                    // null.
                    JSONArray apps = jo.optJSONArray("appList");
                    if (apps != null) {
                        for (int j = 0; j < apps.length(); j++) {
                            // Entries in appList that are not objects are skipped instead of being
                            // passed to PortalModel.parse.
                            if (apps.optJSONObject(j) != null) {
                                appList.add(PortalModel.parse(apps.optJSONObject(j)));
                            }
                        }
                    }
                    AppCategory category = new AppCategory();
                    category.setTagName(tagName);
                    category.setTagId(String.valueOf(tagId));
                    category.setBrandId(brandId);
                    category.setKey(key);
                    category.setAppList(appList);
                    categoryList.add(category);
                }
            }
            return categoryList;
        } catch (Exception e){
            throw new ParseException(e);
        }
    }

}
