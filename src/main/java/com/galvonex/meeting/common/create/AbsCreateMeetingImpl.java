package com.galvonex.meeting.common.create;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennonia.yzj.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Creating a meeting: the request (light-app JSON or a link) gives the invitees, a title and whether
 * the invitees' phones ring; the kind of meeting (subclass) says whether it is available, how many
 * it may invite and sends the create request. Too many invitees are cut to the allowed count.
 */
public abstract class AbsCreateMeetingImpl implements MeetingCreateComponent {

    /** The subclass's request went through and the meeting screen is up. */
    public interface CreateListener {
        void onCreated();
    }

    /** Told when a create started by this object has finished successfully. */
    public interface CreateCallback {
        void onCreateFinished();
    }

    private FragmentActivity activity;
    private boolean fromMessage;
    private CreateCallback createCallback;

    public AbsCreateMeetingImpl() {
    }

    public AbsCreateMeetingImpl(CreateCallback createCallback) {
        this.createCallback = createCallback;
    }

    protected FragmentActivity getActivity() {
        return activity;
    }

    protected boolean isFromMessage() {
        return fromMessage;
    }

    protected abstract void requestCreate(List<String> inviteIds, String title, boolean muteRing, int fromType, CreateListener listener);

    protected abstract boolean isAvailable();

    protected abstract boolean isUriSupported(Uri uri);

    protected boolean isInviteCountAllowed(int inviteCount) {
        return true;
    }

    /** How many of inviteCount invitees go into the meeting. */
    protected int getAllowedInviteCount(int inviteCount) {
        return inviteCount;
    }

    /** From a light app: JSON with "inviteIds" (or "userIds"), "title" and "muteRing". */
    @Override
    public void create(FragmentActivity activity, JSONObject info, CreateParams params) {
        if (params != null && params.callback != null) {
            createCallback = params.callback;
        }
        fromMessage = false;
        JSONObject json = info != null ? info : new JSONObject();
        JSONArray array = json.optJSONArray("inviteIds");
        if (array == null) {
            array = json.optJSONArray("userIds");
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            String id = array.optString(i);
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        int fromType = params != null ? params.fromType : FROM_TYPE_LIGHT_APP;
        start(activity, ids, json.optString("title"), json.optBoolean("muteRing"), fromType);
    }

    /** From a link: "userIds" (comma separated), "title" and "muteRing" in its query. */
    @Override
    public void createMeeting(FragmentActivity activity, Uri uri) {
        if (uri == null || !isUriSupported(uri)) {
            return;
        }
        fromMessage = true;
        start(activity, splitIds(uri.getQueryParameter("userIds")), uri.getQueryParameter("title"),
                "true".equals(uri.getQueryParameter("muteRing")), FROM_TYPE_MESSAGE);
    }

    /** Same as createMeeting, for callers that hold a plain Activity (it must be a FragmentActivity). */
    public void start(Activity activity, Uri uri) {
        createMeeting((FragmentActivity) activity, uri);
    }

    protected static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    /** Checks availability and the invite limit, then sends the create request. */
    protected void start(FragmentActivity activity, List<String> inviteIds, String title, boolean muteRing, int fromType) {
        this.activity = activity;
        if (!isAvailable()) {
            return;
        }
        List<String> ids = new ArrayList<>(inviteIds);
        if (!isInviteCountAllowed(ids.size())) {
            int allowed = Math.max(0, Math.min(ids.size(), getAllowedInviteCount(ids.size())));
            Toast.makeText(activity, activity.getString(R.string.meeting_invite_limit_format, allowed), Toast.LENGTH_SHORT).show();
            ids = new ArrayList<>(ids.subList(0, allowed));
        }
        requestCreate(ids, title, muteRing, fromType, new CreateListener() {
            @Override
            public void onCreated() {
                if (createCallback != null) {
                    createCallback.onCreateFinished();
                }
            }
        });
    }
}
