/*
 * Creates or updates a group conversation and caches the result locally. setParams fills the
 * request, and getPureJSON builds the body, replacing the first user id with that person's
 * external id when an external group is requested. parse rebuilds a Group from the reply, taking
 * participants from "participant" objects, else from "participantIds", else from the user ids
 * sent, and skips the current user in each case. The group is then saved through GroupCacheDao and
 * its participant ids through ParticipantCacheItem. For external groups the participants are also
 * written to the person cache.
 */
package com.galvonex.request;

import android.text.TextUtils;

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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupRequest extends PureJSONRequest<CreateGroupRequest.CreateGroupResult> {

    private String groupId;
    private String groupName = "";
    private List<String> userIds = new LinkedList<String>();
    /**
     * The field is public, so callers can set it directly as well as through setParams.
     */
    public boolean isCreateExtGroup = false;
    private String groupClass;
    private String param;

    public CreateGroupRequest(Response.ResponseCallback<CreateGroupResult> callback) {
        super(UrlUtils.createServerUrl("xuntong/ecLite/convers/v2/createGroup.action"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        Map<String, Object> params = new HashMap<String, Object>();
        // For an external group only the first id is mapped, and the swap writes into the list
        // given to setParams, so the caller sees it too. For example, ["p1","p2"] becomes
        // ["ext1","p2"] when p1 maps to ext1.
        if (isCreateExtGroup && userIds != null && !userIds.isEmpty()) {
            String extId = PersonDetailMapper.getPersonExtIdById(userIds.get(0));
            if (!TextUtils.isEmpty(extId)) {
                userIds.set(0, extId);
            }

        }
        // A null or empty list leaves "userIds" out of the body instead of sending an empty array.
        if (userIds != null && userIds.size() > 0) {
            params.put("userIds", new JSONArray(userIds));
        }

        params.put("groupName", groupName);
        // Without a groupId the key is left out of the body.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        // groupClass is wrapped in a nested object under "param", so "A" gives
        // "param":{"groupClass":"A"}. The local variable shadows the field, hence this.groupClass.
        if (!TextUtils.isEmpty(groupClass)) {
            JSONObject groupClass = new JSONObject();
            groupClass.put("groupClass", this.groupClass);
            params.put("param", groupClass);
        }

        return new JSONObject(params).toString();
    }

    @Override
    protected CreateGroupResult parse(String json) throws ParseException {
        try {
            CreateGroupResult result = new CreateGroupResult();
            JSONObject groupJson = new JSONObject(json);
            result.group = new Group();
            result.group.groupId = groupJson.optString("groupId");
            result.group.groupType = groupJson.optInt("groupType");
            result.group.groupName = groupJson.optString("groupName");
            // A reply without "status" gets status 3; a value that is present but not numeric gets
            // optInt's 0.
            if (groupJson.has("status")) {
                result.group.status = groupJson.optInt("status");
            } else {
                result.group.status = 3;
            }
            // Full participant objects take priority over a bare id list.
            if (groupJson.has("participant") && !groupJson.isNull("participant")) {
                JSONArray personJsons = groupJson.getJSONArray("participant");
                for (int j = 0; j < personJsons.length(); j++) {
                    PersonDetail person = PersonDetailMapper.json2PersonDetail(personJsons.getJSONObject(j));
                    if (!Me.get().id.equals(person.id)) {
                        result.group.paticipant.add(person);
                        result.group.paticipantIds.add(person.id);
                    }
                }
            } else if (groupJson.has("participantIds") && !groupJson.isNull("participantIds")) {
                JSONArray ChaterIds = groupJson.getJSONArray("participantIds");
                for (int i = 0; i < ChaterIds.length(); i++) {
                    String id = ChaterIds.optString(i, null);
                    // Entries are read as plain string ids;
                    // missing entries return null from optString and are skipped.
                    if (id != null && !Me.get().id.equals(id.toString())) {
                        // isExtGroup is checked on the group built from this reply. Only external
                        // groups get PersonDetail entries from Cache here; other groups keep only
                        // ids in this branch.
                        if(result.group.isExtGroup()){
                            PersonDetail p = Cache.loadPersonDetail(id.toString());
                            result.group.paticipant.add(p);
                        }
                        result.group.paticipantIds.add(id.toString());
                    }
                }
            } else {
                // When the reply names no participants, the ids sent in the request are used. For
                // an external group this list already holds the external id swapped in by
                // getPureJSON.
                for (String itemId : userIds) {
                    if (Me.get().id.equals(itemId)) {
                        continue;
                    }
                    if(result.group.isExtGroup()){
                        PersonDetail p = Cache.loadPersonDetail(itemId);
                        result.group.paticipant.add(p);
                    }
                    result.group.paticipantIds.add(itemId);
                }
            }
            result.group.lastMsg = null;
            GroupCacheDao dao = new GroupCacheDao(ContextUtils.getContext());
            // The table choice has to be made before saveGroup, so the group lands in the table
            // that matches its external flag.
            dao.useMainTable(result.group.isExtGroup());
            dao.saveGroup(result.group);
            ParticipantCacheItem.updateGroupParticipantByIds(result.group.groupId, result.group.paticipantIds);

            if (result.group.isExtGroup()) {
                //加入外部组数据加入person表
                boolean flag = result.group.isExtGroup();
                PersonCacheDao2.getInstance().insertBatch(result.group.paticipant, true, flag);
            }

            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setParams(String groupId, String groupName, List<String> userIds, boolean isCreateExtGroup, String groupClass) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.userIds = userIds;
        this.isCreateExtGroup = isCreateExtGroup;
        this.groupClass = groupClass;
    }

    public class CreateGroupResult {
        public List<String> userIds = new LinkedList<String>();
        public Group group;
    }
}
