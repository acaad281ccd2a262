package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * A page (offset, limit) of the files shared in group groupId, or by user userId there, or moved into its folder folderId.
 */
public class FileListRequest extends Request {

    public String userId;
    public String groupId;
    public String folderId;
    public int offset;
    public int limit;

    @Override
    public void configure() {
        setUrl(6, "docrest/doc/group/files");
    }

    @Override
    public Param[] getParams() {
        return Param.with("groupId", groupId).add("userId", userId).add("folderId", folderId).addInt("offset", offset).addInt("limit", limit)
                .build();
    }
}
