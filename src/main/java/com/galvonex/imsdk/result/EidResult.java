package com.galvonex.imsdk.result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list, tagged with the eid (request id) it was loaded for: the items, whether more
 * follow, and the page's update time that the next incremental load starts from.
 */
public class EidResult<T> extends BaseResult {
    private String eid;
    private List<T> data = new ArrayList<>();
    private boolean hasMore;
    private int count;
    private String pageToken;
    private String updateTime;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
