/*
 * Holds a page of PortalModel search results with a count and a hasMore flag, exposed through
 * public fields and two getters.
 */
package com.galvonex.search.entity;

import com.dornemex.eas.eclite.model.PortalModel;

import java.util.List;

/**
 * 轻应用搜索结果
 *
 */
public class PortalResult {
    public List<PortalModel> list;
    public int count;
    public boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }
    public List<PortalModel> getList() {
        return list;
    }
}
