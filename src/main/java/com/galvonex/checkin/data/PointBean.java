/*
 * Model for one check-in point of a shift configuration: name, id, index, type, start, end and
 * middle times as text, plus two description strings. fromCursor builds a point from the current
 * row of the point table, using the column names from CheckinPointHelper.PointDBInfo. compareTo
 * orders points by ascending pointIndex, so sorting a list puts them in index order.
 */
package com.galvonex.checkin.data;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.galvonex.checkin.data.database.CheckinPointHelper.PointDBInfo;
import com.galvonex.logsdk.LogUtil;

/**
 * 
 * 班次配置信息-签到点模型
 * */
public class PointBean implements Comparable<PointBean> {
	private String pointName;
	private String pointId;
	private int pointIndex;
	private String pointType;
	private String startTime;
	private String endTime;
	private String middleTime;
	private String pointDesc;
	private String ruleDesc;
	
	
	
	/**
	 * Reads the row under the cursor without moving it. Any exception is logged and the bean is
	 * returned partly filled rather than null.
	 */
	public static PointBean fromCursor(Cursor cursor) {
		PointBean pointBean = null;
        try {
        	// The bean is created before any column is read, so the result is non-null even when
        	// reading fails midway.
        	pointBean = new PointBean();
        	pointBean.setPointId(cursor.getString(cursor.getColumnIndex(PointDBInfo.POINT_ID)));
        	pointBean.setPointName(cursor.getString(cursor.getColumnIndex(PointDBInfo.POINT_NAME)));
        	pointBean.setPointType(cursor.getString(cursor.getColumnIndex(PointDBInfo.POINT_TYPE)));
        	
        	// The index column is TEXT, so it is parsed here. Null or non-numeric text throws, and
        	// the catch below then leaves the index at 0 and the times and descriptions unset. For
        	// example, "2" becomes 2, but "" stops the read at this line.
        	pointBean.setPointIndex(Integer.valueOf(cursor.getString(cursor.getColumnIndex(PointDBInfo.POINT_INDEX))));
        	
        	pointBean.setStartTime(cursor.getString(cursor.getColumnIndex(PointDBInfo.POINT_START_TIME)));
        	pointBean.setEndTime(cursor.getString(cursor.getColumnIndex(PointDBInfo.POINT_END_TIME)));
        	pointBean.setMiddleTime(cursor.getString(cursor.getColumnIndex(PointDBInfo.POINT_MIDDLE_TIME)));
        	pointBean.setPointDesc(cursor.getString(cursor.getColumnIndex(PointDBInfo.POINT_DESC)));
        	pointBean.setRuleDesc(cursor.getString(cursor.getColumnIndex(PointDBInfo.RULE_DESC)));
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
        return pointBean;
    }
	
	
	
	@Override
	public int compareTo(@NonNull PointBean another) {
		return Integer.valueOf(this.pointIndex).compareTo(Integer.valueOf(another.getPointIndex()));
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

	public String getMiddleTime() {
		return middleTime;
	}

	public void setMiddleTime(String middleTime) {
		this.middleTime = middleTime;
	}

	public String getPointDesc() {
		return pointDesc;
	}

	public void setPointDesc(String pointDesc) {
		this.pointDesc = pointDesc;
	}

	public String getRuleDesc() {
		return ruleDesc;
	}

	public void setRuleDesc(String ruleDesc) {
		this.ruleDesc = ruleDesc;
	}

}
