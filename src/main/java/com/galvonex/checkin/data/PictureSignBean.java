/*
 * Serializable holder for one photo check-in: attachments, remark, in-company flag, manager id,
 * token, feature text, type, time in milliseconds, photo ids, offline flag and the check-in
 * point's fields. Callers fill it through one of the two constructors and the setters.
 * convertToCheckInFinalData then copies only a subset into a DASignFinalData, so fields such as
 * the attachments, the manager id or the offline flag are not carried over by that method.
 */
package com.galvonex.checkin.data;

import android.text.TextUtils;

import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.util.DateConstants;
import com.dornemex.eas.eclite.ui.utils.DateFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class PictureSignBean implements Serializable {
	/**
	 * Java serialization checks this value, so changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 624248898628709098L;
	private String mToken;
	private String mFeature;
	private int mType;
	/**
	 * Milliseconds since the epoch, as passed to new Date(long) in convertToCheckInFinalData.
	 */
	private long mTime;
	private String mConfigId;
	/**
	 * Serializing the bean also serializes this list, so its elements must be serializable when
	 * that happens.
	 */
	private ArrayList<StatusAttachment> mAttachmentList;
	private String mRemark;
	private int mInCompany;
	private String mManagerOId;
	private String mPhotoIds;
	private boolean mSignOffline;
	private String pointName;
	private String pointId;
	private int pointIndex;
	private String pointType;
	private String startTime;
	private String endTime;
	
	
	/**
	 * Only the attachments are set; the other fields keep Java defaults (null, 0, false),
	 * including a time of 0.
	 */
	public PictureSignBean(ArrayList<StatusAttachment> attachementList) {
		mAttachmentList = attachementList;
	}

	public PictureSignBean(ArrayList<StatusAttachment> attachementList,
			String remark, int inCompany, String managerOId) {
		super();
		mAttachmentList = attachementList;
		mRemark = remark;
		mInCompany = inCompany;
		mManagerOId = managerOId;
	}

	/**
	 * Copies the time twice, as formatted text and as the raw long, then the feature, type, token,
	 * point id, photo ids and point type. A null signBean throws NullPointerException at the first
	 * getTime call. The attachments, in-company flag, manager id, config id, offline flag, point
	 * name, point index and start and end times are not copied.
	 */
	public static DASignFinalData convertToCheckInFinalData(PictureSignBean signBean) {
        DASignFinalData finalData = new DASignFinalData();
        // An unset time of 0 is not skipped; it is formatted as new Date(0).
        finalData.setTime(DateFormatter.formatDate(new Date(signBean.getTime()),
                DateConstants.DATE_TIME_FORMAT));
        finalData.setlTime(signBean.getTime());
        // A non-empty remark replaces the feature text. For example, remark "late" and feature
        // "office" gives "late", while a null or "" remark gives "office".
        finalData.setFeature(!TextUtils.isEmpty(signBean.getRemark()) ? signBean.getRemark() : signBean.getFeature());
        finalData.setType(signBean.getType());
        finalData.setToken(signBean.getToken());
        finalData.setPointId(signBean.getPointId());
        // With null or "" photo ids the setter is not called, so the target keeps whatever value
        // it already holds.
        if(!TextUtils.isEmpty(signBean.getPhotoIds())){finalData.setPhotoIds(signBean.getPhotoIds());}
        finalData.setPointType(signBean.getPointType());
        return finalData;
    }
	//region set and get
	public ArrayList<StatusAttachment> getAttachmentList() {
		return mAttachmentList;
	}

	/**
	 * Stores the caller's list itself, so later changes made through the caller's reference show
	 * up in this bean.
	 */
	public void setAttachmentList(ArrayList<StatusAttachment> attachmentList) {
		this.mAttachmentList = attachmentList;
	}

	public String getRemark() {
		return mRemark;
	}

	public void setRemark(String remark) {
		mRemark = remark;
	}

	public int getInCompany() {
		return mInCompany;
	}

	public void setInCompany(int isInCompany) {
		mInCompany = isInCompany;
	}

	public String getManagerOId() {
		return mManagerOId;
	}

	public void setManagerOId(String managerOId) {
		mManagerOId = managerOId;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public String getFeature() {
		return mFeature;
	}

	public void setFeature(String feature) {
		mFeature = feature;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}

	public String getConfigId() {
		return mConfigId;
	}

	public void setConfigId(String configId) {
		this.mConfigId = configId;
	}

	public String getPhotoIds() {
		return mPhotoIds;
	}

	public void setPhotoIds(String photoIds) {
		this.mPhotoIds = photoIds;
	}

	public boolean isSignOffline() {
		return mSignOffline;
	}

	public void setSignOffline(boolean signOffline) {
		this.mSignOffline = signOffline;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public void setPointIndex(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	public String getPointType() {
		return pointType;
	}

	public void setPointType(String pointType) {
		this.pointType = pointType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	//endregion
	
	
}
