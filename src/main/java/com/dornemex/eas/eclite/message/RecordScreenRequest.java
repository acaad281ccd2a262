/*
 * Sends a report to the securitycenter recordScreenInfo endpoint as a JSON body, with networkId
 * and userId carried in the URL. The lightAppRecord flag chooses between two payload shapes: app
 * fields (appId, appTitle, appName) or file and group fields (fileId, groupId, groupName). Callers
 * fill the fields through the setters before sending, and every string field starts as an empty
 * string rather than null. equals, hashCode and toString all cover the same ten fields.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class RecordScreenRequest extends Request {

    /**
     * mSourceType has a getter but no setter, so it keeps its empty default unless changed inside
     * this class. getParams sends it, while getJsonParams computes its own numeric sourceType
     * instead.
     */
    private String mSourceType = "";
    private String mFileId = "";
    private String mGroupId = "";
    private String mGroupName = "";
    private String mAppId = "";
    private String appTitle = "";
    private String mAppName = "";
    private String mNetworkId = "";
    private String mUserId = "";
    /**
     * Chooses the payload shape in both getParams and getJsonParams. The default, false, selects
     * the file and group fields.
     */
    private boolean lightAppRecord = false;


    public void setLightAppRecord(boolean isLightAppRecord) {
        lightAppRecord = isLightAppRecord;
    }

    @Override
    public void configure() {
        setMode(MODE_JSON);
        setUrl(3, "openapi/client/v1/securitycenter/user/recordScreenInfo.json");
    }

    @Override
    public Param[] getParams() {
        // The form params follow the same branching as the JSON body, but send the sourceType
        // string field instead of the computed number.
        Param.Builder md = null;
        if (lightAppRecord) {
            md = Param.with("sourceType", mSourceType)
                    .add("appId", mAppId)
                    .add("appTitle", appTitle)
                    .add("appName", mAppName);
        } else {
            md = Param.with("sourceType", mSourceType)
                    .add("fileId", mFileId)
                    .add("groupId", mGroupId)
                    .add("groupName", mGroupName);
        }
        return md.build();
    }

    /**
     * networkId and userId go in the URL whichever payload shape lightAppRecord selects.
     */
    @Override
    public Param[] getUrlParams() {
        return Param.with("networkId", mNetworkId)
                .add("userId", mUserId).build();
    }

    @Override
    public JSONObject getJsonParams() throws Exception {
        JSONObject json = new JSONObject();

        // The numeric sourceType is 0 for the file and group shape and 2 for the app shape. For
        // example, after setLightAppRecord(true) the body holds appId, appTitle, appName and
        // sourceType 2, with no fileId.
        int sourceType = 0;
        if (lightAppRecord) {
            json.put("appId", mAppId);
            json.put("appTitle", appTitle);
            json.put("appName", mAppName);
            sourceType = 2;
        } else {
            json.put("fileId", mFileId);
            json.put("groupId", mGroupId);
            json.put("groupName", mGroupName);
        }
        json.put("sourceType", sourceType);

        return json;
    }

    @Override
    public boolean isJsonBody() {
        return true;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String mFileId) {
        this.mFileId = mFileId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getNetworkId() {
        return mNetworkId;
    }

    public void setNetworkId(String mNetworkId) {
        this.mNetworkId = mNetworkId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public boolean isLightAppRecord() {
        return lightAppRecord;
    }

    /**
     * Lets a subclass that overrides canEqual refuse equality with plain instances. equals asks
     * the other object, so the relation stays symmetric in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof RecordScreenRequest;
    }

    /**
     * Two requests are equal only when all nine string fields match, with null equal to null, and
     * their lightAppRecord flags match. The instanceof check runs first, so null or a non-request
     * returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RecordScreenRequest)) {
            return false;
        }
        RecordScreenRequest other = (RecordScreenRequest) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String sourceType = getSourceType();
        String otherSourceType = other.getSourceType();
        if (sourceType == null ? otherSourceType != null : !sourceType.equals(otherSourceType)) {
            return false;
        }
        String fileId = getFileId();
        String otherFileId = other.getFileId();
        if (fileId == null ? otherFileId != null : !fileId.equals(otherFileId)) {
            return false;
        }
        String groupId = getGroupId();
        String otherGroupId = other.getGroupId();
        if (groupId == null ? otherGroupId != null : !groupId.equals(otherGroupId)) {
            return false;
        }
        String groupName = getGroupName();
        String otherGroupName = other.getGroupName();
        if (groupName == null ? otherGroupName != null : !groupName.equals(otherGroupName)) {
            return false;
        }
        String appId = getAppId();
        String otherAppId = other.getAppId();
        if (appId == null ? otherAppId != null : !appId.equals(otherAppId)) {
            return false;
        }
        String title = getAppTitle();
        String otherTitle = other.getAppTitle();
        if (title == null ? otherTitle != null : !title.equals(otherTitle)) {
            return false;
        }
        String appName = getAppName();
        String otherAppName = other.getAppName();
        if (appName == null ? otherAppName != null : !appName.equals(otherAppName)) {
            return false;
        }
        String networkId = getNetworkId();
        String otherNetworkId = other.getNetworkId();
        if (networkId == null ? otherNetworkId != null : !networkId.equals(otherNetworkId)) {
            return false;
        }
        String userId = getUserId();
        String otherUserId = other.getUserId();
        if (userId == null ? otherUserId != null : !userId.equals(otherUserId)) {
            return false;
        }
        return isLightAppRecord() == other.isLightAppRecord();
    }

    /**
     * Combines the same fields as equals, in the same order. It starts at 1, and for each string
     * multiplies by 59 and adds the string's hash, or 43 for null. Finally it multiplies by 59 and
     * adds 79 for true or 97 for false. Requests that are equal therefore always produce the same
     * hash.
     */
    @Override
    public int hashCode() {
        int result = 1;
        String sourceType = getSourceType();
        result = result * 59 + (sourceType == null ? 43 : sourceType.hashCode());
        String fileId = getFileId();
        result = result * 59 + (fileId == null ? 43 : fileId.hashCode());
        String groupId = getGroupId();
        result = result * 59 + (groupId == null ? 43 : groupId.hashCode());
        String groupName = getGroupName();
        result = result * 59 + (groupName == null ? 43 : groupName.hashCode());
        String appId = getAppId();
        result = result * 59 + (appId == null ? 43 : appId.hashCode());
        String title = getAppTitle();
        result = result * 59 + (title == null ? 43 : title.hashCode());
        String appName = getAppName();
        result = result * 59 + (appName == null ? 43 : appName.hashCode());
        String networkId = getNetworkId();
        result = result * 59 + (networkId == null ? 43 : networkId.hashCode());
        String userId = getUserId();
        result = result * 59 + (userId == null ? 43 : userId.hashCode());
        return result * 59 + (isLightAppRecord() ? 79 : 97);
    }

    /**
     * The printed label and some field names differ from the ones in this class
     * (RecordScreenshotRequest, mAppTitle, bLightAppRecord). Log searches must use the printed
     * forms.
     */
    @Override
    public String toString() {
        return "RecordScreenshotRequest(mSourceType=" + getSourceType() + ", mFileId=" + getFileId() + ", mGroupId="
                + getGroupId() + ", mGroupName=" + getGroupName() + ", mAppId=" + getAppId() + ", mAppTitle="
                + getAppTitle() + ", mAppName=" + getAppName() + ", mNetworkId=" + getNetworkId() + ", mUserId="
                + getUserId() + ", bLightAppRecord=" + isLightAppRecord() + ")";
    }

}
