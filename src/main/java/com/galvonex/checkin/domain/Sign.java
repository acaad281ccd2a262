/*
 * Builds a check-in record from server JSON. The String and JSONObject constructors first check
 * the response's "success" flag. A failure becomes a WeiboException carrying errorMessage and
 * errorCode, and a missing "data" object is also rejected. Otherwise "data" is handed to
 * constructJson, which fills the fields from their JSON keys. The two-argument constructor either
 * skips that check or returns quietly on failure. fromCursor and fromJson bypass constructJson and
 * let Gson map keys by field name, so stored JSON must use field names such as "featureName", not
 * the server keys constructJson reads.
 */
package com.galvonex.checkin.domain;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galvonex.checkin.data.DAttendTipsBean;
import com.melvenix.android.data.JsonEntity;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.exception.WeiboException;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Sign extends JsonEntity implements IProguardKeeper, Serializable {

	private static final long serialVersionUID = -5669817420860892639L;
	public String id;

	public String content;

	public int status;

	public long datetime;

	public String featureName;
	
	public String featureNameDetail;
	
	public DAttendTipsBean attendanceTips;

	public String pointId;

	public String pointName;

	public int pointIndex;

	public String pointType;

	/**
	 * Starts at -1, but constructJson overwrites it with optDouble, which yields NaN when the key
	 * is absent, so a parsed record without coordinates holds NaN rather than -1.
	 */
	public double latitude = -1;
    
    public double longitude = -1;
    
    /**
     * Starts as an empty string; constructJson's optString also yields an empty string when the
     * key is missing.
     */
    public String mbShare = "";
    
    public String attendSetId;

    public String photoIds;
    public String extraRemark;
    
    //外勤考勤打卡类型
    public String clockInType;
    //下班几分钟打卡
    public int     exceptionMinitues;
    //下班早退反馈
    public String  exceptionFeedbackReason;
    //异常类型
    public String  exceptionType;
    public String workTime;
    //是否有打卡记录上级审核的
    public int hasLeader;
    //补卡审核原因
    public String clockInRemark;
    
    public ArrayList<StatusAttachment> statusAttachments;

    /**
     * constructJson never sets this flag, so it stays false for parsed records unless assigned
     * directly.
     */
    public boolean isOffLine=false;//判断是否是离线打卡

    public SignMedal signMedal;
    //打卡广告
    public CheckinAd ad;

    public Sign(){
    	
    }
    
	/**
	 * Only JSONException is caught here; the WeiboException thrown inside the try propagates
	 * unchanged. Parse errors are rewrapped with the raw text appended, so callers handle a single
	 * exception type.
	 */
	public Sign(String json) throws WeiboException {
		try {
		JSONObject jsonObject;
			jsonObject = new JSONObject(json);
		
		if(!jsonObject.optBoolean("success")){
			String error = jsonObject.optString("errorMessage");
			int errorCode = jsonObject.optInt("errorCode");
			
			WeiboException we = new WeiboException(error,errorCode);
			throw we;
		}
	
		if(jsonObject.optJSONObject("data") == null){
			throw new WeiboException("json is "+json);
		}
		constructJson(jsonObject.optJSONObject("data"));
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage()+":"+json,e);
		}
	}
	
	/**
	 * A null argument returns early and leaves every field at its default instead of throwing.
	 */
	public Sign(JSONObject jsonObject) throws WeiboException {
		if(jsonObject == null){return;}
		if(!jsonObject.optBoolean("success")){
			String error = jsonObject.optString("errorMessage");
			int errorCode = jsonObject.optInt("errorCode");
			WeiboException we = new WeiboException(error,errorCode);
			throw we;
		}
		if (jsonObject.optJSONObject("data") == null) {
			throw new WeiboException("json is " + jsonObject.toString());
		}
		constructJson(jsonObject.optJSONObject("data"));
	}
	
	
	/**
	 * With hasStatus true the argument is a full response, and a failure or missing "data" returns
	 * with default fields instead of throwing. With hasStatus false the argument is already the
	 * data object, which is how SignList builds each array element.
	 */
	public Sign(JSONObject jsonObject, boolean hasStatus) {
		if(hasStatus){
			if(jsonObject == null){return;}
			if(!jsonObject.optBoolean("success")){
				jsonObject.optString("errorMessage");
				jsonObject.optInt("errorCode");
				return;
			}
			if(jsonObject.optJSONObject("data") == null) return;
			constructJson(jsonObject.optJSONObject("data"));
		}else{
			if(jsonObject == null){return;}
			constructJson(jsonObject);
		}
	}

	/**
	 * Reads the serialized record from the cursor's "json" column and maps it by field name
	 * through Gson.
	 */
	public static Sign fromCursor(Cursor cursor) {
		return new Gson().fromJson(
				cursor.getString(cursor.getColumnIndex("json")), Sign.class);
	}

	public static Sign fromJson(String json) {
		return new Gson().fromJson(json, Sign.class);
	}
	
	/**
	 * JSON keys differ from field names in places ("featurename", "featurenameDetail"), and
	 * missing numeric keys become 0 and missing strings become empty. featureNameDetail falls back
	 * to featureName: with featurename "上班签到" and no featurenameDetail, both fields hold "上班签到".
	 */
	public void constructJson(JSONObject json) {
		this.id = json.optString("id");
		this.content = json.optString("content");
		this.status = json.optInt("status");
		this.datetime = json.optLong("datetime");
		this.featureName = json.optString("featurename");//example: 上班签到，下班签到
		pointId = json.optString("pointId");
		pointIndex = json.optInt("pointIndex");
		pointType = json.optString("pointType");
		pointName = json.optString("pointName");
		String featureNameDetailStr = json.optString("featurenameDetail");
		featureNameDetail = TextUtils.isEmpty(featureNameDetailStr)?featureName:featureNameDetailStr;
		this.latitude = json.optDouble("latitude");
		this.longitude = json.optDouble("longitude");
		this.mbShare = json.optString("mbShare");
		this.attendSetId =  json.optString("attendSetId");
		this.photoIds = json.optString("photoIds");
		this.extraRemark = json.optString("extraRemark");
		this.clockInType = json.optString("clockInType");
		this.exceptionMinitues = json.optInt("exceptionMinitues");
	    this.exceptionType = json.optString("exceptionType");
	    this.workTime = json.optString("workTime");
	    this.hasLeader = json.optInt("hasLeader");
	    this.clockInRemark = json.optString("clockInRemark");
	    this.exceptionFeedbackReason = json.optString("exceptionFeedbackReason");

        // An absent or non-object "medal" leaves signMedal null, so callers must null-check it.
        JSONObject medalObject = json.optJSONObject("medal");
        if(medalObject==null){
            this.signMedal=null;
        }else{
            this.signMedal=new SignMedal(medalObject);
        }
        // Gson parses the string form of each nested value. When the key is missing, optString
        // gives an empty string, Gson returns null for empty input, and the field stays null.
        this.attendanceTips = new Gson().fromJson(json.optString("attendanceTips"), DAttendTipsBean.class);
   		this.ad = new Gson().fromJson(json.optString("attendanceActivity"),CheckinAd.class);
	}
}
