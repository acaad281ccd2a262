package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Download links of the files fileIds (a JSON array text); type "0" is the default kind of link.
 */
public class FileLinkRequest extends Request {

    private String fileIds;
    private String type;

    @Override
    public void configure() {
        setUrl(6, "docrest/file/links");
    }

    @Override
    public Param[] getParams() {
        return Param.with("fileIds", fileIds).add("type", type).build();
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setType(String type) {
        this.type = type;
    }
}
