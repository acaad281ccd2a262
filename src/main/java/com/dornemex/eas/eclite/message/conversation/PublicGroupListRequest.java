/*
 * Builds a paged request for the groups of one public account, sending the account id, a
 * last-update time, offset and count, plus useMS set to true. Callers set the fields before the
 * parameters are built.
 */
package com.dornemex.eas.eclite.message.conversation;

import com.dornemex.eas.eclite.support.net.BaseRequest;
import com.dornemex.eas.eclite.support.net.RequestParam;

public class PublicGroupListRequest extends BaseRequest {

    private String publicId;
    private String lastUpdateTime;
    private int offset = 0;
    /**
     * Page size, 200 unless changed; with it, the page after offset 0 starts at offset 200.
     */
    private int count = 200;

    @Override
    public void initRequest() {
        setRequestPath(1, "ecLite/convers/public/groupList.action");
    }

    @Override
    public RequestParam[] getParams() {
        // Parameters are read from the fields when this runs, so setters must be called before it.
        return RequestParam.of("publicId", publicId)
                .add("lastUpdateTime", lastUpdateTime)
                .addInt("offset", offset)
                .addInt("count", count)
                .addBoolean("useMS", true)
                .toArray();
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCount() {
        return count;
    }
}
