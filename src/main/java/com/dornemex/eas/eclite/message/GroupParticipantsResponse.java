/*
 * Decodes a group's participant list but does not keep it on the response. Instead it hands the
 * raw JSON array to a background NetworkTask, which maps each entry to a PersonDetail. The task
 * writes the result to the participant cache, and for external groups also to the person cache.
 * decodeBody returns before that work finishes, so callers cannot rely on the caches being updated
 * when the response is delivered.
 */
package com.dornemex.eas.eclite.message;

import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.mapper.PersonDetailMapper;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.galvonex.utils.ExternalGroupUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupParticipantsResponse extends BaseJsonResponse {

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data");
        if (data != null) {
            String groupId = data.optString("groupId");
            JSONArray participant = data.optJSONArray("participant");
            loadParticipants(groupId, participant);
        }
    }

    /**
     * Parses the group's participants in a background task and stores them in the caches.
     */
    private void loadParticipants(final String groupId, JSONArray participants) {
        // A null group id, or an absent or empty array, skips the task entirely, so no cache write
        // happens for that group.
        if (groupId == null || participants == null || participants.length() <= 0)
            return;
        // The array travels as the task tag and comes back through run, onSuccess and onFail, each
        // of which casts it back to JSONArray.
        NetworkTask.execute(participants, new NetworkTask.TaskCallback() {
            public void saveParticipants(JSONArray pts) throws AbsException {
                List<PersonDetail> people = new ArrayList<>();
                for (int i = 0; i < pts.length(); i++) {
                    JSONObject pt = pts.optJSONObject(i);
                    if (pt != null) {
                        // An entry that throws while mapping, or maps to null, is dropped without
                        // notice, so one bad entry does not abort the rest.
                        try {
                            PersonDetail detail = PersonDetailMapper.json2PersonDetail(pt);
                            if (detail != null)
                                people.add(detail);
                        } catch (Exception e) {
                        }
                    }
                }
                // The cache receives the filtered list, which may be shorter than the input array.
                ParticipantCacheItem.updateGroupParticipant(groupId, people);
                if (ExternalGroupUtils.isExternalGroup(groupId)) {
                    boolean isIncrement = ExternalGroupUtils.isExternalGroup(groupId);
                    PersonCacheDao2.getInstance().insertBatch(people, true, isIncrement);
                }
            }

            @Override
            public void run(Object tag) throws AbsException {
                saveParticipants((JSONArray) tag);
            }

            @Override
            public void onSuccess(Object tag) {
                onParticipantsSaved((JSONArray) tag);
            }

            public void onParticipantsSaved(JSONArray jsonArray) {
            }

            public void onSaveFailed(JSONArray jsonArray, AbsException e) {
            }

            @Override
            public void onFail(Object tag, AbsException e) {
                onSaveFailed((JSONArray) tag, e);
            }
        });
    }
}
