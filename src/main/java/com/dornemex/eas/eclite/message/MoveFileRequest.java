package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Moves the files fileInfos (a JSON array text) of group groupId into folder folderId.
 */
public class MoveFileRequest extends Request {

    public String groupId;
    public String fileInfos;
    public String folderId;

    @Override
    public void configure() {
        setUrl(6, "docrest/v1/group/file/move");
    }

    @Override
    public Param[] getParams() {
        return Param.with("groupId", groupId)
                .add("fileInfos", fileInfos)
                .add("folderId", folderId)
                .build();
    }
}
