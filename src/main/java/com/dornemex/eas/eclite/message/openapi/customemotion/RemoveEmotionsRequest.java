/*
 * Builds a JSON-mode open API request that removes custom emojis by id. There is no setter, so
 * callers fill the list returned by getEmojiIds, and getJsonBody copies it into a JSON array under
 * "emojiIds".
 */
package com.dornemex.eas.eclite.message.openapi.customemotion;

import com.dornemex.eas.eclite.support.net.BaseRequest;
import com.dornemex.eas.eclite.support.net.RequestParam;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;

import org.json.JSONArray;
import org.json.JSONObject;

@EqualsAndHashCode
public class RemoveEmotionsRequest extends BaseRequest {
    /*
     * key: emojiIds
     */
    protected List<String> emojiIds = new ArrayList<String>();

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject root = new JSONObject();
        JSONArray ids = new JSONArray();
        // Ids are copied in list order; an empty list yields {"emojiIds":[]}.
        for (String id: emojiIds) {
            ids.put(id);
        }
        root.put("emojiIds", ids);

        return root;
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[0];
    }

    @Override
    public void initRequest() {
        setMode(MODE_JSON);
        setRequestPath(3, "openapi/client/v1/msgassist/message/customemoji/removeAll.json");
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    public List<String> getEmojiIds() {
        // Returns the live list rather than a copy, so changes here change the request.
        return emojiIds;
    }

    @Override
    public String toString() {
        return "RemoveEmotionsReq(mEmotionIds=" + getEmojiIds() + ")";
    }
}
