/*
 * Fetches the document list from the server and turns its text reply into records, keeping the
 * last failure as a numeric error code. loadDocList requests DOCLIST and checks the reply with
 * isSuccess. It then splits the reply into four-item groups that parseRecord reads back as id,
 * file name, user and time.
 */
package com.almetix.iapprevision_iwebrevision;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * 信息请求类
 */
class RevisionLoader {
	private static RevisionLoader instance;
	private RevisionLoader() {};
	protected static RevisionLoader getInstance(){
		if (instance == null)
			instance = new RevisionLoader();
		return instance;
	}
	
	protected List<String> loadDocList(String basePath){
		// basePath is stored in the shared DefaultTexts field before the request is built.
		DefaultTexts.basePath = basePath;
		RemoteRequest remote = new RemoteRequest();
		String result = "";
		try {
			result = remote.request(remote, "DOCLIST");
		} catch (Exception e) {
			// An exception becomes text holding "error:" and its class name, so isSuccess sets the
			// matching error code, e.g. 5 for a SocketTimeoutException.
			result = "loadDocList error:" + e.toString();
		}
		if (iAppRevision.isDebug) Log.d("iAppRevision", "loadDocList result = " + result);
		if (isSuccess(result)) {
			return RevisionBitmapHelper.getInstance().splitIntoGroups(result, 4, "\r\n");
		} else {
			return null;
		}
	}
	
	private static final int invalidCode = -1;
	private static int errorCode = invalidCode;
	/** 验证服务器返回的数据是否出错了，出错时记录错误码 */
	protected boolean isSuccess(String status){
		boolean success = false;
		if (!TextUtils.isEmpty(status)) {
			// A reply that holds "error:" (the server's error text, or loadDocList's own on an
			// exception) counts as failed; a file or user name holding the word "error" does not.
			if (!status.contains("error:")) {
				success = true;
			} else {
				if (status.contains("ConnectException"))
					errorCode = 3;
				else if (status.contains("SocketTimeoutException"))
					errorCode = 5;
				else if (status.contains("UnknownHostException"))
					errorCode = 10;
				else if (status.contains("NumberFormatException"))
					errorCode = 11;
				else if (status.contains("error:current user can not"))
					errorCode = 2;
				else
					errorCode = 0;
			}
			if(iAppRevision.isDebug && !success)
				Log.e("iAppRevision", "isSuccessAndSetErrorCode:" + status);
		} else {
			errorCode = 4;
		}
		return success;
	}
	
	protected RecordEntity parseRecord(String record){
		// Items missing at the end become empty strings: "12,a.doc," gives id 12, file a.doc, and
		// an empty user and time.
		String[] t = record.split(",");
		String doc_id = "", file_name = "", username = "", lastmodifytime = "";
		if (t.length > 0)
			doc_id = t[0];
		if (t.length > 1)
			file_name = t[1];
		if (t.length > 2)
			username = t[2];
		if (t.length > 3)
			lastmodifytime = t[3];
		return new RecordEntity(doc_id, file_name, username, lastmodifytime);
	}
	
	protected final int slot0 = 0,
			slot1 = 1,
			slot2 = 2,
			slot3 = 3,
			slot4 = 4,
			slot5 = 5,
			slot6 = 6,
			slot7 = 7,
			slot8 = 8,
			slot9 = 9,
			slot10 = 10,
			slot11 = 11;

}
