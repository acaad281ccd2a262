package com.galvonex.contact.status;

import com.melvenix.android.data.prefs.UserSettings;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.status.domain.StatusInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.EcliteUserGetStatusRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The work statuses known to this device, one per person: the user's own after saving it on the
 * status screen, and the ones fetched when the server reports a newer status.
 */
public class StatusCache {

    private static final StatusCache INSTANCE = new StatusCache();

    private final Map<String, StatusInfo> statuses = new LinkedHashMap<String, StatusInfo>();

    private StatusCache() {
    }

    public static StatusCache getInstance() {
        return INSTANCE;
    }

    /** Each status replaces the one held for its person; entries without a person are skipped. */
    public synchronized void saveStatusList(List<StatusInfo> list) {
        if (list == null) {
            return;
        }
        for (StatusInfo status : list) {
            if (status != null && status.getPersonId() != null) {
                statuses.put(status.getPersonId(), status);
            }
        }
    }

    /**
     * Fetches the signed-in user's status changed since lastLocalUpdateTime and keeps it; the
     * server's lastUpdateTime is stored once that has worked, so the same change is not fetched
     * twice.
     */
    public void fetchStatus(final long lastUpdateTime, long lastLocalUpdateTime, String type) {
        JSONObject body = new JSONObject();
        try {
            body.put("personId", Me.get().id);
            body.put("eid", Me.get().open_eid);
            body.put("type", type);
            body.put("lastUpdateTime", lastLocalUpdateTime);
        } catch (JSONException e) {
            return;
        }
        EcliteUserGetStatusRequest request = new EcliteUserGetStatusRequest(body.toString(),
                new Response.ResponseCallback<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (result != null && result.has("status")) {
                            StatusInfo status = new StatusInfo(result);
                            if (status.getPersonId() == null || status.getPersonId().isEmpty()) {
                                status.setPersonId(Me.get().id);
                            }
                            List<StatusInfo> list = new ArrayList<StatusInfo>();
                            list.add(status);
                            saveStatusList(list);
                        }
                        UserSettings.setStatusLastUpdateTime(lastUpdateTime);
                    }

                    @Override
                    protected void onFail(NetworkException error) {
                    }
                });
        NetworkManager.getInstance().enqueue(request);
    }
}
