/*
 * Decodes a timeline reply into counts, the group id, the update time and a list of RecMessageItem
 * objects. While walking the list, entries of type 9 never enter messageList. Instead, the last of
 * them that reports itself as a favorite becomes favoriteMessage. Entries of type 4 have their
 * status forced to 1 before being kept.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordTimelineResponse extends BaseJsonResponse {

    private int count;
    private int unreadCount;
    private String groupId;
    private String updateTime;

    public List<RecMessageItem> messageList = new LinkedList<RecMessageItem>();
    public RecMessageItem favoriteMessage = null;

    public String getUpdateTime() {
        return updateTime;
    }

    public List<RecMessageItem> getMessageList() {
        return messageList;
    }

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.getJSONObject("data");

        count = getInt(data, "count");
        unreadCount = getInt(data, "unreadCount");
        groupId = getString(data, "groupId");
        updateTime = getString(data, "updateTime");

        // A reply without list still sets the counts and ids, and adds nothing to messageList or
        // favoriteMessage.
        if (!data.has("list")) {
            return;
        }

        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); ++i) {
            // getJSONObject throws on a non-object entry, which aborts the whole decode rather
            // than skipping that entry.
            JSONObject messageItemJO = list.getJSONObject(i);
            RecMessageItem item = RecMessageItem.parse(messageItemJO);
            if (item.msgType == 9) {
                if (item.ifFavoriteMsg()) {
                    favoriteMessage = item;
                }
                continue;
            }
            if (item.msgType == 4) {
                item.status = 1;
            }
            messageList.add(item);
        }
    }

    public String getGroupId() {
        return groupId;
    }

}
