/*
 * Lists document files. Callers add query parameters with addKeyParam, and getParams adds lappName
 * and sends the map. parse turns the reply's data array into KdFileInfo objects: Gson first reads
 * FileInfo items, then each one is wrapped.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.domain.FileInfo;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KdFileListRequest extends Request<List<KdFileInfo>> {

	private static final String InterfaceUrl="/docrest/tp/file/list";


	public final static int TYPE_MY_FILE=0X1;
	public final static int TYPE_SHARE_FILE=0X2;
	public final static int TYPE_PUBLIC_FILE=0X3;

	/**
	 * Shared across calls: getParams returns this same map, so values added by addKeyParam persist
	 * for the life of the request.
	 */
	private HashMap<String,String> mParamMap=new HashMap<String, String>();

	public void addKeyParam(String key,String value){
		mParamMap.put(key,value);
	}

	public KdFileListRequest(Response.ResponseCallback<List<KdFileInfo>> callback) {

		super(0,UrlUtils.buildServerUrl(InterfaceUrl),callback);
	}

	@Override
	public Map<String, String> getParams() {
		// Written on every call, so a lappName set through addKeyParam is overwritten.
		mParamMap.put("lappName","document");
		return mParamMap;
	}

	@Override
	protected boolean handleRawResultData() {
		return true;
	}

	@Override
	protected List<KdFileInfo> parse(String rawStr) throws ParseException {

		try {
			JSONObject mJSONObject = new JSONObject(rawStr);
			// Only errCode 0 counts as success, and a missing errCode also reads as 0 through
			// optInt. Any other value ends in ParseException.
			if (mJSONObject.optInt("errCode") == 0) {
				List<KdFileInfo> fileInfos = new ArrayList<KdFileInfo>();


				JSONArray jsonArray = mJSONObject.optJSONArray("data");
				// A successful reply without a data array gives an empty list, not null.
				if (jsonArray == null) {
					return fileInfos;
				}

				Gson gson = new Gson();
				List<FileInfo> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<FileInfo>>() {
				}.getType());

				for (FileInfo fi : list) {
					KdFileInfo kdFileInfo = new KdFileInfo(fi);
					fileInfos.add(kdFileInfo);
				}
				return fileInfos;

			}
			throw new ParseException(new Exception("server error"));
		} catch (Exception e) {
			throw new ParseException(e);
		}
	}



}
