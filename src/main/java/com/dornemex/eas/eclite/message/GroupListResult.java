package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of chat groups (internal or external ones) as the IM connection delivers it: the groups,
 * whether more follow, the page token for the next page and the server's update time.
 */
public class GroupListResult extends BaseJsonResponse {

    private final boolean extGroup;
    private List<Group> groups = new ArrayList<>();
    private boolean hasMore;
    private int count;
    private String pageToken;
    private String updateTime;

    public GroupListResult(boolean extGroup) {
        this.extGroup = extGroup;
    }

    /**
     * Filled from IM results, not parsed from a reply.
     */
    @Override
    protected void decodeBody(JSONObject o) throws Exception {
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
