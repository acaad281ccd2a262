/*
 * Sends a sign-in to sign.json and turns the reply into a Sign. The request carries coordinates,
 * clock-in type, an expand flag, Wi-Fi ssid and bssid, and optional device info and photo id. One
 * of the setParams overloads fills these fields before the request runs. parseNetworkResponse
 * decodes the body as UTF-8 and reads "success", "errorCode" and "errorMessage". A reported
 * failure becomes a ServerException carrying the code and message, and any other failure during
 * decoding is returned as a NetworkException wrapping the cause.
 */
package com.galvonex.checkin.request;

import com.zennonia.yzj.R;
import com.google.gson.Gson;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.checkin.domain.DeviceInfo;
import com.galvonex.checkin.domain.Sign;
import com.galvonex.checkin.domain.SignBaseInfo;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class CheckInRequest extends Request<Sign> {
	private static final String TAG = "CheckInRequest";
	/**
	 * Empty defaults mean the one-argument constructor sends empty ssid and bssid values rather
	 * than leaving the keys out.
	 */
	private String ssid = "";
	private String bssid = "";

	public CheckInRequest(Response.ResponseCallback<Sign> callback) {
		super(1, callback);
	}

	public CheckInRequest(String ssid, String bssid, Response.ResponseCallback<Sign> callback) {
		super(1, callback);
		this.bssid = bssid;
		this.ssid = ssid;
	}

	private double mLat;
	private double mLon;
	private String mClockInType;
	private boolean mIsExpand;
	private String mPhotoId;
	private DeviceInfo mDeviceInfo;

	/**
	 * Copies the photo id as well. The other overload leaves mPhotoId as it was.
	 */
	public void setParams(SignBaseInfo info) {
		mLat = info.getLat();
		mLon = info.getLon();
		mClockInType = info.getClockInType();
		mIsExpand = info.isExpand();
		mDeviceInfo = info.getDeviceInfo();
		mPhotoId = info.getPhotoId();
	}

	public void setParams(double lat, double lon, String clockInType, boolean isExpand, DeviceInfo deviceInfo) {
		mLat = lat;
		mLon = lon;
		mClockInType = clockInType;
		mIsExpand = isExpand;
		mDeviceInfo = deviceInfo;
	}

	@Override
	public Map<String, String> getParams() {
		HashMap<String, String> params = new HashMap<>();
		params.put("latitude", String.valueOf(mLat));
		params.put("longitude", String.valueOf(mLon));
		// The original coordinates are sent with the same values as the current ones.
		params.put("org_latitude", String.valueOf(mLat));
		params.put("org_longitude", String.valueOf(mLon));
		params.put("clockInType", mClockInType);
		params.put("isExpand", String.valueOf(mIsExpand));
		params.put("bssid", bssid);
		params.put("ssid", ssid);

		if (mDeviceInfo != null) {
			params.put("deviceInfo", new Gson().toJson(mDeviceInfo));
		}
		// A photo id is sent only when it is non-null and non-empty.
		if (!StringUtils2.isNullOrEmpty(mPhotoId)) {
			params.put("photoId", mPhotoId);
		}

		return params;
	}

	@Override
	protected Sign parse(String rawData) throws ParseException {
		return null;
	}

	@Override
	protected String initUrl() {
		return UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/sign.json");
	}

	@Override
	public Response<Sign> parseNetworkResponse(NetworkResponse response) {
		LogUtil.info(TAG, "请求成功，开始解析结果");
		try {
			String rawData = new String(response.getData(), "UTF-8");
			JSONObject json = new JSONObject(rawData);
			// A missing or non-boolean "success" makes getBoolean throw, and the generic catch
			// below turns that into a NetworkException.
			boolean success = json.getBoolean("success");
			int errorCode = 0;
			// errorCode may arrive as a string or a number. An empty string keeps 0, and "1002" or
			// 1002 gives 1002. A non-integer value such as "abc" or 12.5 throws
			// NumberFormatException, which also ends as a NetworkException.
			Object errorCodeObj = json.opt("errorCode");
			if (errorCodeObj != null) {
				if (errorCodeObj instanceof String) {
					if (!((String)errorCodeObj).isEmpty()) {
						errorCode = Integer.valueOf(errorCodeObj.toString()).intValue();
					}
				} else {
					errorCode = Integer.valueOf(errorCodeObj.toString()).intValue();
				}
			}
			String errorMsg = null;
			if (json.has("errorMessage")) {
				errorMsg = json.getString("errorMessage");
			}
			// A failure reported without a message gets the fallback resource text ext_265.
			if (!success && StringUtils2.isNullOrEmpty(errorMsg)) {
				errorMsg = ContextUtils.getString2(R.string.ext_265);
			}
			if (!success) {
				throw new ServerException(errorCode, errorMsg);
			}
			// The Sign is built from the whole raw response text, not just part of it.
			Sign sign = new Sign(rawData);
			LogUtil.info(TAG, "解析结果成功：" + sign.getClass().getSimpleName());
			return Response.success(sign);
		} catch (ServerException e) {
			LogUtil.error(TAG, "服务端返回失败：errorCode=" + e.getErrorCode() + "errorMsg=" + e.getErrorMessage());
			return Response.error(e);
		} catch (Exception e) {
			LogUtil.error(TAG, "处理数据失败：", e);
			return Response.error(new NetworkException(e));
		}
	}
}
