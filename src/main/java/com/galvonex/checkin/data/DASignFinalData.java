/*
 * Holds one check-in entry as a list item: its record data, a millisecond time and its formatted
 * string, photo attachments, its point position and display flags. compareTo orders entries by
 * point index, then millisecond time, then type, so sorting a list groups entries by point and
 * puts each group in time order. cloneCheckinSignData builds a new instance from a subset of
 * fields. copySignData overwrites a different subset on an existing instance and rebuilds the time
 * string. The photo attachment list is never replaced by a setter: it is either appended to or, in
 * a clone, shared with the source.
 */
package com.galvonex.checkin.data;

import android.support.annotation.NonNull;

import com.melvenix.android.util.TimeFormatUtil;
import com.dornemex.eas.eclite.ui.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DASignFinalData implements Comparable<DASignFinalData> {//最终结果数据
    /**
     * Default 0. It is the last tie-breaker in compareTo, and both copy methods carry it across.
     */
    private int type = 0;
    private boolean isSignOffline = false;
    private boolean isTurnRight = false;
    private boolean isUploading;
    /**
     * Milliseconds since the epoch, as copySignData passes it to new Date(long). It is the second
     * sort key in compareTo.
     */
    private long lTime = 0L;
    /**
     * Formatted text kept beside lTime. setlTime does not update it, so the two can disagree until
     * copySignData rebuilds it.
     */
    private String time;
    private String token;
    private String photoIds;
    private String recordId;

    private String feature;
    private String featureDetail;

    private String remark;
    private String pointId;
    private String pointType;
    /**
     * Primary sort key in compareTo. copySignData leaves it unchanged, so a copied entry keeps its
     * point position.
     */
    private int pointIndex;
    private String name;

    /**
     * Copied by cloneCheckinSignData but not by copySignData.
     */
    private int index;

    /**
     * Starts as an empty list, so getPhotoAttachments returns non-null on a fresh instance.
     * setPhotoAttachments and copySignData add to this list instead of replacing it.
     */
    private List<PhotoAttachment> photoAttachments = new ArrayList<>();
    private boolean isHighLight;//是否高光
    private boolean supportUpdate;//是否支持修改
    private boolean canExpand;//是否可展开
    private String startTime;
    private String endTime;
    private String middleTime;
    private String ruleDesc;
    private String pointDesc;
    private String removeRecordId;
    private boolean isPointTitle;//是否是标题，
    private boolean isComposite;//是否是组合模式
    private boolean isYesterdaySign;//是否昨日签到
    private boolean isNoWork;//是否休息
    private String tipsLine1 = "";//签到条子第一行文字

    @Override
    public int compareTo(@NonNull DASignFinalData o) {
        // Integer.compareTo returns a sign without subtracting, so extreme indexes cannot
        // overflow. Example: pointIndex 1 against 2 gives a negative result whatever the times
        // are.
        int compare = Integer.valueOf(pointIndex).compareTo(o.pointIndex);
        if (compare == 0) {
            // Time is consulted only when the indexes tie. Example: two entries at pointIndex 3
            // with lTime 1000 and 2000 put the 1000 entry first.
            compare = Long.valueOf(lTime).compareTo(o.lTime);
        }
        if (compare == 0) {
            // If pointIndex, lTime and type all match, the result is 0. A TreeSet or TreeMap would
            // then treat the two entries as one key.
            compare = Integer.valueOf(type).compareTo(o.type);
        }
        return compare;
    }

    /**
     * The new instance gets only the fields assigned below. removeRecordId, ruleDesc, pointDesc,
     * canExpand, isPointTitle, isComposite, isYesterdaySign and isNoWork keep their field
     * defaults, and tipsLine1 stays empty.
     */
    public DASignFinalData cloneCheckinSignData() {
        DASignFinalData signData = new DASignFinalData();
        signData.type = type;
        signData.isSignOffline = isSignOffline;
        signData.isTurnRight = isTurnRight;
        signData.isUploading = isUploading;
        signData.lTime = lTime;
        signData.time = time;
        signData.token = token;
        signData.photoIds = photoIds;
        signData.recordId = recordId;
        signData.feature = feature;
        signData.featureDetail = featureDetail;
        signData.remark = remark;
        signData.pointId = pointId;
        signData.pointType = pointType;
        signData.pointIndex = pointIndex;
        signData.name = name;
        signData.index = index;
        // Only the list reference is assigned, so the clone and the source share one list. An
        // attachment added through either instance shows up in both.
        signData.photoAttachments = photoAttachments;
        signData.isHighLight = isHighLight;
        signData.supportUpdate = supportUpdate;
        signData.middleTime = middleTime;
        signData.startTime = startTime;
        signData.endTime = endTime;
        return signData;
    }

    /**
     * Overwrites this instance's record content from signData. Point id, type and index, index,
     * and the display flags stay as they were. A null signData throws NullPointerException at the
     * first getter.
     */
    public void copySignData(DASignFinalData signData) {
        setName(signData.getName());
        setType(signData.getType());
        setToken(signData.getToken());
        setRemark(signData.getRemark());
        setlTime(signData.getlTime());
        // The source's time string is not copied. It is recomputed from the source's lTime with
        // TimeFormatUtil.TIME_FORMAT, so the pair is consistent after the copy even if the
        // source's pair was not.
        setTime(DateFormatter.format(new Date(signData.getlTime()),TimeFormatUtil.TIME_FORMAT));
        setFeature(signData.getFeature());
        setFeatureDetail(signData.getFeatureDetail());
        setRecordId(signData.getRecordId());
        setPhotoIds(signData.getPhotoIds());
        setSignOffline(signData.isSignOffline());
        // Appends to the existing list. Attachments already on this instance stay, so copying the
        // same source twice lists its attachments twice.
        setPhotoAttachments(signData.getPhotoAttachments());
        setStartTime(signData.getStartTime());
        setEndTime(signData.getEndTime());
        setMiddleTime(signData.getMiddleTime());
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFeature() {
        return feature;
    }

    public String getFeatureDetail() {
        return featureDetail;
    }

    public int getIndex() {
        return index;
    }

    public String getMiddleTime() {
        return middleTime;
    }

    public String getName() {
        return name;
    }

    public List<PhotoAttachment> getPhotoAttachments() {
        return photoAttachments;
    }

    public String getPhotoIds() {
        return photoIds;
    }

    public String getPointDesc() {
        return pointDesc;
    }

    public String getPointId() {
        return pointId;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public String getPointType() {
        return pointType;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemoveRecordId() {
        return removeRecordId;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public String getTipsLine1() {
        return tipsLine1;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public long getlTime() {
        return lTime;
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    public boolean isComposite() {
        return isComposite;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public boolean isNoWork() {
        return isNoWork;
    }

    public boolean isPointTitle() {
        return isPointTitle;
    }

    public boolean isSignOffline() {
        return isSignOffline;
    }

    public boolean isSupportUpdate() {
        return supportUpdate;
    }

    public boolean isTurnRight() {
        return isTurnRight;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public boolean isYesterdaySign() {
        return isYesterdaySign;
    }

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    public void setComposite(boolean composite) {
        isComposite = composite;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFeatureDetail(String featureDetail) {
        this.featureDetail = featureDetail;
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMiddleTime(String middleTime) {
        this.middleTime = middleTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoWork(boolean noWork) {
        isNoWork = noWork;
    }

    /**
     * Despite its name, this appends: the argument's elements are added to the current list. A
     * null argument makes addAll throw NullPointerException.
     */
    public void setPhotoAttachments(List<PhotoAttachment> photoAttachments) {
        this.photoAttachments.addAll(photoAttachments);
    }

    public void setPhotoIds(String photoIds) {
        this.photoIds = photoIds;
    }

    public void setPointDesc(String pointDesc) {
        this.pointDesc = pointDesc;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setPointTitle(boolean pointTitle) {
        isPointTitle = pointTitle;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemoveRecordId(String removeRecordId) {
        this.removeRecordId = removeRecordId;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public void setSignOffline(boolean signOffline) {
        isSignOffline = signOffline;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSupportUpdate(boolean supportUpdate) {
        this.supportUpdate = supportUpdate;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTipsLine1(String tipsLine1) {
        this.tipsLine1 = tipsLine1;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTurnRight(boolean turnRight) {
        isTurnRight = turnRight;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public void setYesterdaySign(boolean yesterdaySign) {
        isYesterdaySign = yesterdaySign;
    }

    public void setlTime(long lTime) {
        this.lTime = lTime;
    }

    /**
     * Holds an original URL and a thumbnail URL as strings. Neither value is checked when it is
     * set.
     */
    public static final class PhotoAttachment {
        private String mOriginalUrl;
        private String mThumbUrl;

        public String getOriginalUrl() {
            return mOriginalUrl;
        }

        public String getThumbUrl() {
            return mThumbUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            mOriginalUrl = originalUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            mThumbUrl = thumbUrl;
        }
    }
}
