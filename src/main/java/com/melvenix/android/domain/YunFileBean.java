package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A file in the cloud drive as the file search returns it (field names as in the server's JSON).
 */
public class YunFileBean implements Serializable {

    private String file_id;
    private String file_name;
    private String file_ext;
    private String file_md5;
    private String file_size;
    private String upload_time;
    private int only_read;
    private String uid;
    private String username;
    private String folder_name;
    private String owner_name;
    private String url;
    private String download_url;

    public String getFile_id() {
        return file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getUpload_time() {
        return upload_time;
    }

    public int getOnly_read() {
        return only_read;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getUrl() {
        return url;
    }

    public String getDownload_url() {
        return download_url;
    }
}
