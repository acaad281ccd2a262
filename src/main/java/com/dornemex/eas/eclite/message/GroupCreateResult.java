package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

/**
 * data: {url, title, content, desc}; shareTitle and shareContent are title and content.
 */
public class GroupCreateResult extends BaseJsonResponse {

    public String url;
    public String title;
    public String content;
    public String desc;
    public String shareTitle;
    public String shareContent;

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        url = data.optString("url", null);
        title = data.optString("title", null);
        content = data.optString("content", null);
        desc = data.optString("desc", null);
        shareTitle = title;
        shareContent = content;
    }
}
