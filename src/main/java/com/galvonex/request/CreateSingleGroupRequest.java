/*
 * Creates a single group conversation from a name and optional user ids, then builds a Group from
 * the reply and caches it. The parsed group is kept in the group field as well as returned.
 * Participants come from "participant" objects, else from "participantIds", else from the ids
 * sent, with the current user skipped. The group is saved through GroupCacheDao and its ids
 * through ParticipantCacheItem, and for external groups the participants also go into the person
 * cache.
 */
package com.galvonex.request;

import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.mapper.PersonDetailMapper;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateSingleGroupRequest extends PureJSONRequest<Group> {

    private Group group;
    private String groupName;
    private List<String> userIds = new LinkedList<String>();

    public CreateSingleGroupRequest(Response.ResponseCallback<Group> callback) {
        super(UrlUtils.createServerUrl("/xuntong/ecLite/convers/createSingleGroup.action"), callback);
    }

    /**
     * Returns 0 when the key is missing or JSON null. A value that is present but not numeric
     * makes getInt throw, which parse turns into ParseException.
     */
    public int getInt(JSONObject json, String name) throws Exception {
        if (json.has(name) && !json.isNull(name)) {
            return json.getInt(name);
        }
        return 0;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("groupName", groupName);
        // A null or empty list omits "userIds"; after setParam(String) the default empty list is
        // kept, so only the name is sent.
        if (userIds != null && userIds.size() > 0) {
            params.put("userIds", new JSONArray(userIds));
        }
        return params.toString();
    }

    @Override
    protected Group parse(String json) throws ParseException {
        try {
            JSONObject groupJson = new JSONObject(json);
            // Each parse replaces the group field with a new Group.
            group = new Group();
            group.groupId = groupJson.optString("groupId");
            group.groupType = groupJson.optInt("groupType");
            group.groupName = groupJson.optString("groupName");
            if (groupJson.has("status")) {
                // Unlike optInt, this path throws on a non-numeric "status" and fails the whole
                // parse; a missing key gives 3.
                group.status = getInt(groupJson, "status");
            } else {
                group.status = 3;
            }

            if (groupJson.has("participant") && !groupJson.isNull("participant")) {
                JSONArray personJsons = groupJson.getJSONArray("participant");
                for (int j = 0; j < personJsons.length(); j++) {
                    PersonDetail person = PersonDetailMapper.json2PersonDetail(personJsons.getJSONObject(j));
                    if (!Me.get().id.equals(person.id)) {
                        group.paticipant.add(person);
                        group.paticipantIds.add(person.id);
                    }
                }
            } else if (groupJson.has("participantIds") && !groupJson.isNull("participantIds")) {
                JSONArray ChaterIds = groupJson.getJSONArray("participantIds");
                for (int i = 0; i < ChaterIds.length(); i++) {
                    // Each entry's text is used as the id; string entries give the plain id.
                    String id = ChaterIds.optString(i, null);
                    if (id != null && !Me.get().id.equals(id.toString())) {
                        // Only external groups get PersonDetail entries loaded from Cache here;
                        // other groups keep only the ids.
                        if(group.isExtGroup()){
                            PersonDetail p = Cache.loadPersonDetail(id.toString());
                            group.paticipant.add(p);
                        }
                        group.paticipantIds.add(id.toString());
                    }

                }
            } else {
                // Falls back to the ids sent when the reply lists none. After setParam(String)
                // that list is empty, so the group ends with no participant ids.
                for (String itemId : userIds) {
                    if (Me.get().id.equals(itemId)) {
                        continue;
                    }
                    if(group.isExtGroup()){
                        PersonDetail p = Cache.loadPersonDetail(itemId);
                        group.paticipant.add(p);
                    }
                    group.paticipantIds.add(itemId);
                }
            }

            group.lastMsg = null;
            GroupCacheDao dao = new GroupCacheDao(ContextUtils.getContext());
            // The table choice must come before saveGroup, so the group is written to the table
            // that matches its external flag.
            dao.useMainTable(group.isExtGroup());
            dao.saveGroup(group);
            ParticipantCacheItem.updateGroupParticipantByIds(group.groupId, group.paticipantIds);

            if(group.isExtGroup()){
                //加入外部组数据加入person表
                PersonCacheDao2.getInstance().insertBatch(group.paticipant,true,group.isExtGroup());
            }
            return group;
        } catch (Exception e) {
            // Cache failures are wrapped the same way as bad JSON, and cache writes already made
            // are not rolled back.
            throw new ParseException(e);
        }
    }

    public void setParam(String groupName) {
        this.groupName = groupName;
    }

    public void setParam(String groupName, List<String> userIds) {
        this.groupName = groupName;
        this.userIds = userIds;
    }
}
