/*
 * Pairs a config version string with the full sign configuration, and is itself Parcelable. The
 * nested DASignConfigDataBean is written with writeParcelable, which records its class name, and
 * is read back with readParcelable, so write and read order must stay cfgVersion then signConfig.
 */
package com.galvonex.checkin.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 考勤的网络数据
 */
public class DASignConfigNetBean implements Parcelable {

    //考勤配置版本
    private String cfgVersion;
    //签到配置
    private DASignConfigDataBean signConfig;

    public String getCfgVersion() {
        return cfgVersion;
    }

    public void setCfgVersion(String cfgVersion) {
        this.cfgVersion = cfgVersion;
    }

    public DASignConfigDataBean getSignConfig() {
        return signConfig;
    }

    public void setSignConfig(DASignConfigDataBean signConfig) {
        this.signConfig = signConfig;
    }

    private DASignConfigNetBean(Parcel in) {
        cfgVersion = in.readString();
        // The class loader resolves the class name that writeParcelable stored; a null signConfig
        // comes back as null.
        signConfig = in.readParcelable(DASignConfigDataBean.class.getClassLoader());
    }

    public static final Creator<DASignConfigNetBean> CREATOR = new Creator<DASignConfigNetBean>() {
        @Override
        public DASignConfigNetBean createFromParcel(Parcel in) {
            return new DASignConfigNetBean(in);
        }

        @Override
        public DASignConfigNetBean[] newArray(int size) {
            return new DASignConfigNetBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cfgVersion);
        // flags are passed on so the nested bean is written in the same mode as this one.
        dest.writeParcelable(signConfig, flags);
    }
}
