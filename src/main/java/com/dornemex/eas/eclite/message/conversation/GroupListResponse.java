/*
 * Turns a conversation group-list reply into Group objects. decodeBody reads paging and summary
 * values from the "data" object, then builds one Group per entry of "data.list": core fields,
 * optional notify settings, the last message through RecMessageItem.parse, and participants
 * through PersonDetailMapper. Callers read the results through getGroups, getUpdateTime and isMore
 * after decoding.
 */
package com.dornemex.eas.eclite.message.conversation;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.mapper.PersonDetailMapper;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListResponse extends BaseJsonResponse {

    private String updateTime;

    /**
     * Created once with the object, so each decodeBody call appends to the groups already held.
     */
    private List<Group> groups = new LinkedList<Group>();

    private String publicId = "";

    private int unreadTotal;
    private int count;

    /**
     * Stays false when the reply has no "more" flag.
     */
    private boolean more = false;

    public String getUpdateTime() {
        return updateTime;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public boolean isMore() {
        return more;
    }

    @Override
    protected void decodeBody(JSONObject obj) throws Exception {
        // "data" and its "list" are read with getJSONObject and getJSONArray, so if either is
        // missing decoding throws instead of yielding an empty list.
        JSONObject data = obj.getJSONObject("data");
        unreadTotal = getInt(data, "unreadTotal");
        count = getInt(data, "count");
        updateTime = getString(data, "updateTime");

        more = data.optBoolean("more", false);

        JSONArray ary = data.getJSONArray("list");
        for (int i = 0; i < ary.length(); i++) {
            JSONObject objDetail = ary.getJSONObject(i);
            Group group = new Group();
            group.groupId = getString(objDetail, "groupId");
            group.groupType = getInt(objDetail, "groupType");
            group.groupName = getString(objDetail, "groupName");
            group.unreadCount = getInt(objDetail, "unreadCount");
            // Negative counts are clamped, e.g. an unreadCount of -3 is stored as 0.
            if (group.unreadCount < 0) {
                group.unreadCount = 0;
            }
            // "param" is optional; when it is absent, notifyDesc and notifyType keep their Group
            // defaults.
            JSONObject param = objDetail.optJSONObject("param");
            if (param != null) {
                group.notifyDesc = param.optString("notifyDesc");
                group.notifyType = param.optInt("notifyType");
            }
            group.status = getInt(objDetail, "status");
            // fold and manager default to 0 when the entry omits them.
            group.fold = objDetail.optInt("fold", 0);
            group.manager = objDetail.optInt("manager", 0);

            //解析最后一条消息
            if (objDetail.has("lastMsg") && !objDetail.isNull("lastMsg")) {
                JSONObject lastMsgJson = objDetail.getJSONObject("lastMsg");
                RecMessageItem msg = RecMessageItem.parse(lastMsgJson);
                group.lastMsg = msg;
            }

            // Both has and isNull are checked, so a JSON null participant value is skipped rather
            // than read as an array.
            if (objDetail.has("participant") && !objDetail.isNull("participant")) {
                JSONArray participantAry = objDetail.getJSONArray("participant");
                for (int j = 0; j < participantAry.length(); j++) {
                    PersonDetail p = PersonDetailMapper.json2PersonDetail(participantAry.getJSONObject(j));
                    group.paticipant.add(p);
                }
            }

            groups.add(group);
        }
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }
}
