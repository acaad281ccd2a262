/*
 * Moves file metadata between KdFileInfo, JSONObject and this flat holder. construct copies from
 * KdFileInfo and leaves the download URL null and read-only false. constructFromJson reads every
 * field, where missing keys give "", 0 or false.
 */
package com.melvenix.android.domain;

import com.melvenix.android.data.prefs.UserSettings;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JSFileInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String fileId;
	public String tpFileId;
	public String md5;
	public String fileName;
	public String fileExt;
	public String fileTime;
	public long fileSize;
	public String fileDownloadUrl;
	public boolean isReadOnly;
	
	public static JSFileInfo construct(KdFileInfo kdFileInfo) {
		if (kdFileInfo == null)
			return null;
		JSFileInfo info = new JSFileInfo();
		info.fileId = kdFileInfo.getFileId();
		info.tpFileId = kdFileInfo.getTpFileId();
		info.md5 = kdFileInfo.getMd5();
		info.fileName = kdFileInfo.getFileName();
		info.fileExt = kdFileInfo.getFileExt();
		info.fileTime = kdFileInfo.getUploadDate();
		info.fileSize = kdFileInfo.getFileLength();
		return info;
	}
	
	public static JSFileInfo constructFromJson(JSONObject json) {
		if (json == null)
			return null;
		JSFileInfo info = new JSFileInfo();
		info.fileId = json.optString("fileId");
		info.tpFileId = json.optString("tpFileId");
		info.md5 = json.optString("md5");
		info.fileName = json.optString("fileName");
		info.fileExt = json.optString("fileExt");
		info.fileTime = json.optString("fileTime");
		info.fileSize = json.optLong("fileSize");
		info.fileDownloadUrl = json.optString("fileDownloadUrl");
		info.isReadOnly = json.optBoolean("isReadOnly",false);
		return info;
	}

	/**
	 * Writes only seven keys. fileDownloadUrl and isReadOnly are left out, so a trip through
	 * constructFromJson brings them back as "" and false. Under org.json, putting a null value
	 * removes the key, so null fields do not appear.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("fileId", this.fileId);
		obj.put("tpFileId", this.tpFileId);
		obj.put("md5", this.md5);
		obj.put("fileName", this.fileName);
		obj.put("fileExt", this.fileExt);
		obj.put("fileTime", this.fileTime);
		obj.put("fileSize", this.fileSize);
		return obj;
	}
	
	/**
	 * The owner is always the signed-in user id from UserSettings, never a value carried by this
	 * object.
	 */
	public KdFileInfo toKdDocInfo() {
		KdFileInfo info=new KdFileInfo(this.fileId, this.fileName, this.fileExt, this.fileSize, this.fileTime);
		info.setFileOnlyRead(this.isReadOnly);
		info.setTpFileId(this.tpFileId);
		info.setMd5(this.md5);
		info.setOwnerId(UserSettings.getWbUserId());
		info.setDownloadUrl(this.fileDownloadUrl);
		return info;
	}
}
