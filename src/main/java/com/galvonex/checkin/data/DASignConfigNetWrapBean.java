/*
 * Top-level reply of the attendance config request: a success flag, an error message, a code and a
 * DASignConfigNetBean payload. It is Parcelable, so the whole chain (this wrapper, the net bean,
 * the config data) can be written into one Parcel, each level writing its child with
 * writeParcelable. The private constructor reads the fields in the same order as writeToParcel:
 * success byte, errorMessage, code, then data.
 */
package com.galvonex.checkin.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网络接口考勤配置返回的Bean信息
 */
public class DASignConfigNetWrapBean implements Parcelable {

    //是否解析正确
    private boolean success;
    //错误信息
    private String errorMessage;
    //code代码
    private int code;
    //数据信息
    private DASignConfigNetBean data;


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DASignConfigNetBean getData() {
        return data;
    }

    public void setData(DASignConfigNetBean data) {
        this.data = data;
    }


    /**
     * The read order must match writeToParcel exactly; any change has to be made in both places.
     */
    private DASignConfigNetWrapBean(Parcel in) {
        // A non-zero byte means true, matching the 1 or 0 written below.
        success = in.readByte() != 0;
        errorMessage = in.readString();
        code = in.readInt();
        // Rebuilds the nested bean through its own CREATOR; null if no data was written.
        data = in.readParcelable(DASignConfigNetBean.class.getClassLoader());
    }

    public static final Creator<DASignConfigNetWrapBean> CREATOR = new Creator<DASignConfigNetWrapBean>() {
        @Override
        public DASignConfigNetWrapBean createFromParcel(Parcel in) {
            return new DASignConfigNetWrapBean(in);
        }

        @Override
        public DASignConfigNetWrapBean[] newArray(int size) {
            return new DASignConfigNetWrapBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(errorMessage);
        dest.writeInt(code);
        // data may be null; writeParcelable then writes a null marker, which readParcelable turns
        // back into null.
        dest.writeParcelable(data, flags);
    }
}
