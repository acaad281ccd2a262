/*
 * Holds the attendance sign-in configuration and implements Parcelable so it can be written into
 * and rebuilt from a Parcel. writeToParcel and the private Parcel constructor must handle the same
 * fields in the same order with matching types. Booleans travel as bytes 1 or 0, and the GPS and
 * WiFi lists travel as typed lists rebuilt through their own CREATORs. The deprecated fields are
 * still parcelled, which keeps the layout unchanged. Two helpers derive flags from string fields:
 * isClassicVersion checks style and isNoGroup checks configId.
 */
package com.galvonex.checkin.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 签到配置数据信息
 */
public class DASignConfigDataBean implements Parcelable {
    //签到配置的id
    private String configId;
    //签到匹配的逻辑 与GPS签到点或WiFi签到点位的先后顺序有关
    private String matchPrefer;
    //提示信息
    @Deprecated
    private String tips;
    //内勤是否需要拍照
    private boolean needPhotoInner;
    //是否为CRM VIP用户
    private boolean crmVip;
    //是否开启了外拍
    private boolean openExtraPicture;
    //坐标刷新间隔时间
    @Deprecated
    private long refreshInterval;
    //坐标刷新间隔距离：位置偏离当前坐标的
    @Deprecated
    private long refreshDistance;
    //签到允许时间范围   签到时间间隔
    private long signInInterval;
    //额外拍照地点列表的额外半径
    private int extraRange;
    //组合打卡是否开启
    private boolean composite;
    //打卡组的版本
    private String groupVersion;
    //移动列表刷新的间隔时间
    @Deprecated
    private long listRefreshInterval;
    //gps信息
    private List<DGpsAttendSetsBean> gpsAttendanceSets;
    //Wifi信息
    private List<DWifiAttendSetsBean> wifiAttendanceSets;
    //风格
    private String style;

    /**
     * TextUtils.equals returns false when style is null, and the match is case-sensitive, so
     * "classic" also gives false.
     */
    public boolean isClassicVersion(){
        return TextUtils.equals(style,"CLASSIC");
    }
	//考勤配置版本
	private String cfgVersion;

    /**
     * A separate copy from the cfgVersion on DASignConfigNetBean; nothing here keeps the two in
     * step.
     */
    public String getCfgVersion() {
        return cfgVersion;
    }

    /**
     * True only for the exact id "nogroup"; a null configId gives false.
     */
    public boolean isNoGroup() {
        return TextUtils.equals("nogroup", configId);
    }

    public void setCfgVersion(String cfgVersion) {
        this.cfgVersion = cfgVersion;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setListRefreshInterval(long listRefreshInterval) {
        this.listRefreshInterval = listRefreshInterval;
    }

    public long getListRefreshInterval() {
        return listRefreshInterval;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getMatchPrefer() {
        return matchPrefer;
    }

    public void setMatchPrefer(String matchPrefer) {
        this.matchPrefer = matchPrefer;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isNeedPhotoInner() {
        return needPhotoInner;
    }

    public void setNeedPhotoInner(boolean needPhotoInner) {
        this.needPhotoInner = needPhotoInner;
    }

    public boolean isCrmVip() {
        return crmVip;
    }

    public void setCrmVip(boolean crmVip) {
        this.crmVip = crmVip;
    }

    public boolean isOpenExtraPicture() {
        return openExtraPicture;
    }

    public void setOpenExtraPicture(boolean openExtraPicture) {
        this.openExtraPicture = openExtraPicture;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public long getRefreshDistance() {
        return refreshDistance;
    }

    public void setRefreshDistance(long refreshDistance) {
        this.refreshDistance = refreshDistance;
    }

    public long getSignInInterval() {
        return signInInterval;
    }

    public void setSignInInterval(long signInInterval) {
        this.signInInterval = signInInterval;
    }

    public int getExtraRange() {
        return extraRange;
    }

    public void setExtraRange(int extraRange) {
        this.extraRange = extraRange;
    }

    public boolean isComposite() {
        return composite;
    }

    public void setComposite(boolean composite) {
        this.composite = composite;
    }

    public String getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(String groupVersion) {
        this.groupVersion = groupVersion;
    }

    public List<DGpsAttendSetsBean> getGpsAttendanceSets() {
        return gpsAttendanceSets;
    }

    public void setGpsAttendanceSets(List<DGpsAttendSetsBean> gpsAttendanceSets) {
        this.gpsAttendanceSets = gpsAttendanceSets;
    }

    public List<DWifiAttendSetsBean> getWifiAttendanceSets() {
        return wifiAttendanceSets;
    }

    public void setWifiAttendanceSets(List<DWifiAttendSetsBean> wifiAttendanceSets) {
        this.wifiAttendanceSets = wifiAttendanceSets;
    }

    /**
     * Reads in write order: configId, matchPrefer, tips, three booleans, three longs, extraRange,
     * composite, groupVersion, listRefreshInterval, two lists, style, cfgVersion. A new field must
     * go in at the same position here and in writeToParcel, or every later field is read from the
     * wrong bytes.
     */
    private DASignConfigDataBean(Parcel in) {
        configId = in.readString();
        matchPrefer = in.readString();
        tips = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        needPhotoInner = in.readByte() != 0;
        crmVip = in.readByte() != 0;
        openExtraPicture = in.readByte() != 0;
        refreshInterval = in.readLong();
        refreshDistance = in.readLong();
        signInInterval = in.readLong();
        extraRange = in.readInt();
        composite = in.readByte() != 0;
        groupVersion = in.readString();
        listRefreshInterval = in.readLong();
        // createTypedArrayList gives null when a null list was written, so both lists can be null
        // after a round trip.
        gpsAttendanceSets = in.createTypedArrayList(DGpsAttendSetsBean.CREATOR);
        wifiAttendanceSets = in.createTypedArrayList(DWifiAttendSetsBean.CREATOR);
        style = in.readString();
        cfgVersion = in.readString();
    }

    /**
     * Parcelable requires a public static field named CREATOR to rebuild instances.
     */
    public static final Creator<DASignConfigDataBean> CREATOR = new Creator<DASignConfigDataBean>() {
        @Override
        public DASignConfigDataBean createFromParcel(Parcel in) {
            return new DASignConfigDataBean(in);
        }

        @Override
        public DASignConfigDataBean[] newArray(int size) {
            // The array's slots start as null; the framework fills them.
            return new DASignConfigDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(configId);
        dest.writeString(matchPrefer);
        dest.writeString(tips);
        // Each boolean becomes one byte, 1 or 0, which the constructor reads back with != 0.
        dest.writeByte((byte) (needPhotoInner ? 1 : 0));
        dest.writeByte((byte) (crmVip ? 1 : 0));
        dest.writeByte((byte) (openExtraPicture ? 1 : 0));
        dest.writeLong(refreshInterval);
        dest.writeLong(refreshDistance);
        dest.writeLong(signInInterval);
        dest.writeInt(extraRange);
        dest.writeByte((byte) (composite ? 1 : 0));
        dest.writeString(groupVersion);
        dest.writeLong(listRefreshInterval);
        // Writes the list length followed by each element's own writeToParcel output, or a null
        // marker when the list is null.
        dest.writeTypedList(gpsAttendanceSets);
        dest.writeTypedList(wifiAttendanceSets);
        dest.writeString(style);
        // Written last, so the constructor must read it last.
        dest.writeString(cfgVersion);
    }
}
