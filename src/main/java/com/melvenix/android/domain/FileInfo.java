/*
 * Holds a file or folder entry whose package-private fields Gson fills from JSON.
 */
package com.melvenix.android.domain;

import com.google.gson.annotations.SerializedName;
import com.melvenix.android.data.JsonEntity;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class FileInfo extends JsonEntity implements IProguardKeeper,Serializable {

    String fileId;
	String tpFileId;
    /**
     * Gson accepts any of the listed key names, for example a "createTime" key fills uploadTime,
     * "encrypted" fills isEncrypted, and "fileLength" fills length.
     */
    @SerializedName(value = "uploadTime", alternate = {"time", "createTime"})
	String uploadTime;
	String md5;
	String fileName;
	String fileExt;
	String userId;
	String userName;
	boolean isReadOnly;
	boolean isDir;
    @SerializedName(value = "isEncrypted", alternate = "encrypted")
    boolean isEncrypted;
    @SerializedName(value = "length", alternate = "fileLength")
	long length;
	String folderName;
	String messageId;
	String bizkey;
	String ownerId;
	String ownerName;
    String folderId;
}
