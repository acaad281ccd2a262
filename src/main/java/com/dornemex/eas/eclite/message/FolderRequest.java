package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Creates the folder name in the files of group groupId.
 */
public class FolderRequest extends Request {

    public String groupId;
    public String name;

    @Override
    public void configure() {
        setUrl(6, "docrest/v1/group/folder/create");
    }

    @Override
    public Param[] getParams() {
        return Param.with("groupId", groupId).add("name", name).build();
    }
}
