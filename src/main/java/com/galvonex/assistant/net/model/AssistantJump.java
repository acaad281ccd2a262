/*
 * Parcelable description of a jump into a light app, holding the app id, a keyboard flag stored as
 * a string, and a recommendation title, link and image. It can be built empty and filled through
 * setters, or filled all at once by the five-argument constructor. It crosses Android component
 * boundaries through writeToParcel and CREATOR, which must read and write the fields in the same
 * order.
 */
package com.galvonex.assistant.net.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galvonex.request.IProguardKeeper;

public class AssistantJump implements Parcelable, IProguardKeeper {
    private String lightAppId;

    /**
     * The flag is kept as a raw string. Only the exact value "1" counts as true in isShowKeyboard.
     */
    private String showKeyboard;

    private String recommendTitle;
    private String recommendUrl;
    private String recommendImage;

    public String getLightAppId() {
        return lightAppId;
    }

    public void setLightAppId(String lightAppId) {
        this.lightAppId = lightAppId;
    }

    public String getShowKeyboard() {
        return showKeyboard;
    }

    /**
     * TextUtils.equals handles null, so a missing value gives false, and so do values like "true"
     * or " 1".
     */
    public boolean isShowKeyboard() {
        return TextUtils.equals(showKeyboard, "1");
    }

    public void setShowKeyboard(String showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public String getRecommendImage() {
        return recommendImage;
    }

    public void setRecommendImage(String recommendImage) {
        this.recommendImage = recommendImage;
    }

    public AssistantJump() {
    }

    public AssistantJump(String lightAppId, String showKeyboard, String recommendTitle, String recommendUrl, String recommendImage) {
        this.lightAppId = lightAppId;
        this.showKeyboard = showKeyboard;
        this.recommendTitle = recommendTitle;
        this.recommendUrl = recommendUrl;
        this.recommendImage = recommendImage;
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. Adding or reordering
     * a field on one side only would shift every later value into the wrong field.
     */
    private AssistantJump(Parcel in) {
        lightAppId = in.readString();
        showKeyboard = in.readString();
        recommendTitle = in.readString();
        recommendUrl = in.readString();
        recommendImage = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lightAppId);
        dest.writeString(showKeyboard);
        dest.writeString(recommendTitle);
        dest.writeString(recommendUrl);
        dest.writeString(recommendImage);
    }

    /**
     * The factory Parcelable requires for unmarshalling. It delegates to the private Parcel
     * constructor, and newArray only allocates an empty array.
     */
    public static final Creator<AssistantJump> CREATOR = new Creator<AssistantJump>() {
        @Override
        public AssistantJump createFromParcel(Parcel in) {
            return new AssistantJump(in);
        }

        @Override
        public AssistantJump[] newArray(int size) {
            return new AssistantJump[size];
        }
    };
}
