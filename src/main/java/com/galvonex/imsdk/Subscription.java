package com.galvonex.imsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One push channel the app listens to, named by its command. Two subscriptions to the same command
 * are equal, so a set holds each channel once.
 */
public class Subscription implements Parcelable {

    public String cmd;

    public Subscription(String cmd) {
        this.cmd = cmd;
    }

    protected Subscription(Parcel in) {
        cmd = in.readString();
    }

    public boolean matches(String command) {
        return TextUtils.equals(cmd, command);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Subscription && TextUtils.equals(cmd, ((Subscription) o).cmd);
    }

    @Override
    public int hashCode() {
        return cmd == null ? 0 : cmd.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cmd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
