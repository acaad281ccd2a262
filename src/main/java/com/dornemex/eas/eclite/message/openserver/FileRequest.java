package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.emp.config.store.PreferenceStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A page of the user's files from the document service at the given path (uploads in a group,
 * my documents, downloads, collections); each setter adds one query field, and the open token goes
 * in the URL.
 */
public class FileRequest extends Request {

    private final Map<String, String> fields = new LinkedHashMap<>();

    public FileRequest(String path) {
        setUrl(6, path);
    }

    @Override
    public void configure() {
    }

    private void put(String name, Object value) {
        fields.put(name, value == null ? null : String.valueOf(value));
    }

    @Override
    public Param[] getParams() {
        Param.Builder builder = new Param.Builder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() != null) {
                builder.add(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    @Override
    public Param[] getUrlParams() {
        return Param.with("openToken", PreferenceStore.getInstance().getOpenToken()).build();
    }

    public void setGroupId(String groupId) {
        put("groupId", groupId);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setFolderId(String folderId) {
        put("folderId", folderId);
    }

    public void setSearchKey(String searchKey) {
        put("searchKey", searchKey);
    }

    public void setSortType(int sortType) {
        put("sortType", sortType);
    }

    public void setFileExt(String fileExt) {
        put("fileExt", fileExt);
    }

    public void setType(String type) {
        put("type", type);
    }

    public void setPageSize(int pageSize) {
        put("pageSize", pageSize);
    }

    public void setPageIndex(int pageIndex) {
        put("pageIndex", pageIndex);
    }

    public void setDesc(boolean desc) {
        put("desc", desc);
    }

    public void setNetworkId(String networkId) {
        put("networkId", networkId);
    }

    public void setFileType(int fileType) {
        put("fileType", fileType);
    }
}
