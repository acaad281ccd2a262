/*
 * Builds a timeline request for one group of a public account. It sends groupId, publicId and
 * lastUpdateTime as set by the caller, plus useMS set to true; any field left unset is passed as
 * null.
 */
package com.dornemex.eas.eclite.message.conversation;

import com.dornemex.eas.eclite.support.net.BaseRequest;
import com.dornemex.eas.eclite.support.net.RequestParam;

public class RecordTimelineRequest extends BaseRequest {

    private String groupId;

    private String publicId;

    private String lastUpdateTime;

    @Override
    public void initRequest() {

        setRequestPath(1, "ecLite/convers/public/recordTimeline.action");
    }

    @Override
    public RequestParam[] getParams() {
        // Fields are read at call time, so every setter must run before this.
        return RequestParam.of("groupId", groupId)
                .add("publicId", publicId)
                .add("lastUpdateTime", lastUpdateTime)
                .addBoolean("useMS", true)
                .toArray();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
