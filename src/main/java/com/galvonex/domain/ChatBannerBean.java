/*
 * Serializable record for a chat banner item whose params field can hold a JSON object that
 * parseParam unpacks into the display fields. The intended order is setParams, then parseParam;
 * until parseParam runs, title, content, thumbnail and URL fields keep whatever the setters
 * stored. parseParam overwrites seven fields in one pass, so earlier values in those fields are
 * replaced by what the JSON holds. Group, person, source, type and time fields change only through
 * their own setters.
 */
package com.galvonex.domain;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBannerBean implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized earlier unreadable by
     * this class.
     */
    private static final long serialVersionUID = 9103318155226652092L;
    /**
     * contentUrl : 文章地址，没有则返回""
     * createTime : 首次创建时间
     * deleted : 是否删除
     * dynamicType : 动态类型(PERSONAL 个人，PUBLIC 公共)
     * extendUpdateTime : 扩展更新时间
     * groupId : 群ID
     * lightAppId : 轻应用ID
     * params : 扩展json
     * personId : 添加人id
     * primaryContent : 文章摘要,没有则返回""
     * sourceId : 来源ID
     * thumbUrl : 文章首图,没有则返回""
     * title : 文章标题
     */

    private String contentUrl;
    private String createTime;
    private boolean deleted;
    private String dynamicType;
    private String extendUpdateTime;
    private String groupId;
    private String lightAppId;
    private String params;
    private String personId;
    private String primaryContent;
    private String sourceId;
    private String thumbUrl;
    /**
     * webpageUrl and content are not in the field table above; parseParam fills both from JSON
     * keys of the same names.
     */
    private String webpageUrl;
    private String title;
    private String content;

    /**
     * Exposes the private serialization constant through a static getter.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getContent() {
        return content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public String getExtendUpdateTime() {
        return extendUpdateTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLightAppId() {
        return lightAppId;
    }

    public String getParams() {
        return params;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPrimaryContent() {
        return primaryContent;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Reads params as a JSON object and copies content, title, lightAppId, thumbUrl, webpageUrl,
     * primaryContent and contentUrl from it. A null or empty params returns at once and leaves
     * every field unchanged.
     */
    public void parseParam() {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            // Text that is not a JSON object, such as "abc", throws here before any assignment, so
            // the catch leaves all fields as they were.
            JSONObject json = new JSONObject(params);
            // optString gives "" for a missing key, so a key absent from params replaces the
            // earlier value with "". For example, params {"title":"T"} yields title "T" and
            // content "".
            content = json.optString("content");
            title = json.optString("title");
            lightAppId = json.optString("lightAppId");
            thumbUrl = json.optString("thumbUrl");
            webpageUrl = json.optString("webpageUrl");
            primaryContent = json.optString("primaryContent");
            contentUrl = json.optString("contentUrl");
        } catch (JSONException e) {
            // The parse failure is printed and not rethrown, so parseParam still returns normally.
            e.printStackTrace();
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setExtendUpdateTime(String extendUpdateTime) {
        this.extendUpdateTime = extendUpdateTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLightAppId(String lightAppId) {
        this.lightAppId = lightAppId;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPrimaryContent(String primaryContent) {
        this.primaryContent = primaryContent;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

}
