/*
 * Builds the form parameters for the update_sign.json amend call from an AmendCheckInParams and
 * optional photo ids, and returns the response body as a JSONObject. setParams must come before
 * addPhotoIds because setParams clears any photo ids, and getParams needs setParams to have been
 * called. AmendCheckInParams has one constructor family for amending an existing sign (sign id,
 * coordinates, address) and another for a sign made with a manager id and an in-company value;
 * each family records its own endpoint path in mInterfaceUrl.
 */
package com.galvonex.checkin.request;

import com.google.gson.Gson;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.android.util.StringUtils2;
import com.galvonex.checkin.domain.DeviceInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.request.IProguardKeeper;
import com.galvonex.utils.DeviceInfoHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补签请求
 */
@Deprecated
public class AmendCheckInRequest extends Request<JSONObject> {
	
	private AmendCheckInParams mParams;
	private String mPhotoIDs;
	
	
	public AmendCheckInRequest(Response.ResponseCallback<JSONObject> callback) {
		super(1, callback);
	}
	
	@Override
	protected String initUrl() {
		return UrlUtils.buildUrl("snsapi/" + RuntimeState.getNetwork() + "/attendance/update_sign.json");
	}
	
	/**
	 * Setting new parameters discards earlier photo ids, so photos have to be added again
	 * afterwards.
	 */
	public void setParams(AmendCheckInParams params) {
		mParams = params;
		mPhotoIDs = null;
	}
	
	public void addPhotoIds(String ids) {
		mPhotoIDs = ids;
	}
	
	@Override
	public Map<String, String> getParams() {
		HashMap<String, String> params = new HashMap<>();
		// Photo ids are sent only when present and non-empty.
		if (!StringUtils2.isEmpty(mPhotoIDs)) {
			params.put("photoId", mPhotoIDs);
		}
		// mParams must already be set; with none set, this line throws a NullPointerException.
		params.put("id", mParams.mSignId);
		params.put("latitude", String.valueOf(mParams.mLat));
		params.put("longitude", String.valueOf(mParams.mLon));
		params.put("org_latitude", String.valueOf(mParams.mOrgLat));
		params.put("org_longitude", String.valueOf(mParams.mOrgLon));
		// String.valueOf turns a null name, address or remark into the text "null" rather than
		// leaving the key out.
		params.put("featurename", String.valueOf(mParams.mFeatureName));
		params.put("featurenamedetail", String.valueOf(mParams.mDetailAddress));
		params.put("remark", String.valueOf(mParams.mRemark));
		// The clock-in type is put even when it is null, since HashMap accepts null values.
		params.put("clockInType", mParams.mClockInType);
		if (!StringUtils2.isEmpty(mParams.mClockInTime)) {
			params.put("clockInTime", mParams.mClockInTime);
		}
		// Device information is sent as a Gson JSON string when the helper returns one; otherwise
		// the key is left out.
		DeviceInfo deviceInfo = DeviceInfoHelper.getDeviceInfo();
		if (deviceInfo != null) {//增加设备信息
			params.put("deviceInfo", new Gson().toJson(deviceInfo));
		}
		return params;
	}

	@Override
	protected JSONObject parse(String rawData) throws ParseException {
		// Malformed response text is wrapped in a ParseException.
		try {
			return new JSONObject(rawData);
		} catch (JSONException e) {
			throw new ParseException(e);
		}
	}

	@Override
	protected boolean handleRawResultData() {
		return true;
	}
	
	/**
	 * 补签请求参数
	 */
	public static class AmendCheckInParams implements IProguardKeeper {
		
		public int mIncompany = 0;
		public String mManagerId;
		public String mSignId;// 签到id
		public double mLat;// 坐标纬度
		public double mLon;// 坐标经度
		public double mOrgLat;// 原坐标纬度
		public double mOrgLon;// 原坐标经度
		public String mFeatureName;//地址名称 补签时使用
		public String mDetailAddress;//地址详情 补签时使用
		public String mRemark;// 补签备注
		public String mClockInType;// 签到类型
		public String mInterfaceUrl;
		public String mClockInTime;
		
		/**
		 * Amend form: sets every location and address field and points mInterfaceUrl at
		 * /attendance/update_sign.json.
		 */
		public AmendCheckInParams(String signId, double lat, double lon, double orgLat, double orgLon,
								  String featureName, String detailAddress, String remark,
								  String clockInType) {
			super();
			this.mSignId = signId;
			this.mLat = lat;
			this.mLon = lon;
			this.mOrgLat = orgLat;
			this.mOrgLon = orgLon;
			this.mFeatureName = featureName;
			this.mDetailAddress = detailAddress;
			this.mRemark = remark;
			this.mClockInType = clockInType;
			mInterfaceUrl = "/attendance/update_sign.json";
		}
		
		/**
		 * Adds a clock-in time, which getParams sends only when it is non-empty.
		 */
		public AmendCheckInParams(String signId, double lat, double lon, double orgLat, double orgLon,
								  String featureName, String detailAddress, String remark,
								  String clockInType, String clockInTime) {
			this(signId, lat, lon, orgLat, orgLon, featureName, detailAddress, remark, clockInType);
			mClockInTime = clockInTime;
		}
		
		/**
		 * Form without a sign id or coordinates, so mSignId stays null and the coordinates stay
		 * 0.0. mInterfaceUrl points at /attendance/sign.json.
		 */
		public AmendCheckInParams(String remark, String clockInType, String managerId, int incompany) {
			this.mManagerId = managerId;
			this.mRemark = remark;
			this.mClockInType = clockInType;
			this.mIncompany = incompany;
			mInterfaceUrl = "/attendance/sign.json";
		}
		
		public AmendCheckInParams(String remark, String clockInType, String managerId, int incompany, String clockInTime) {
			this(remark, clockInType, managerId, incompany);
			mClockInTime = clockInTime;
		}
		
	}
	
	
}
