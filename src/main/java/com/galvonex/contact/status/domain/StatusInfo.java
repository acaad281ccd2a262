/*
 * Serializable status record for one person, built from a status JSON object or from its text.
 * Both parsing constructors read the same six keys and turn a literal "null" emoji into an empty
 * string. When the app language is not Chinese and status_en holds a real value, they copy the
 * English text into status, so getStatus returns display text while getStatus_en keeps the raw
 * English. The JSON text is kept in jsonObject and can be replaced through setJsonObject. equals
 * treats two records as the same status when their types match and their status texts match or
 * either text is empty.
 */
package com.galvonex.contact.status.domain;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import com.galvonex.language.LanguageConfig;

/**
 * desc   :状态实体
 */
public class StatusInfo implements Serializable {
    /**
     * 系统状态type
     */
    public static final String SYSTEM="system";
    /**
     * 自定义状态type
     */
    public static final String CUSTOMER="custom";

    /**
     * Third type value next to SYSTEM and CUSTOMER; nothing in this class compares type against
     * these constants.
     */
    public static final String THIRD="third";

    private String status;
    private String status_en;
    private String eid;
    private String personId;
    private String type;
    private String emoji;
    /**
     * Holds raw JSON text, not a parsed object; it comes from the constructor input or from
     * setJsonObject.
     */
    private String jsonObject;
    /**
     * 状态来源类型（自定义状态或者系统状态）
     */
    private String fromType;

    /**
     * If parsing fails, the exception is caught, so the object keeps only the fields assigned
     * before the failure, and every field may stay null.
     */
    public StatusInfo(String json){
        try{
            JSONObject object=new JSONObject(json);
            eid=object.optString("eid");
            personId=object.optString("personId");
            status=object.optString("status");
            emoji=object.optString("emoji");
            type=object.optString("type");
            status_en=object.optString("status_en");
            this.jsonObject=json;

            // org.json's optString returns the text "null" for a JSON null, so such an emoji is
            // stored as an empty string. A missing key already gives an empty string.
            if(!TextUtils.isEmpty(emoji)){
               if(emoji.equals("null")){emoji="";}
            }

            // English text replaces status only outside Chinese, and only when status_en is
            // non-empty and not "null". Example: status "A" with status_en "B" gives getStatus()
            // == "B" in an English locale; with status_en "null", status stays "A".
            if((!LanguageConfig.isChinese()) && !TextUtils.isEmpty(status_en) && !status_en.equals("null")){
                status=status_en;
            }
        }catch (Exception e){

        }

    }
    /**
     * Same parsing as the string constructor, but from an already parsed object. A null argument
     * leaves every field null instead of throwing, and jsonObject holds the object's re-serialized
     * text.
     */
    public StatusInfo(JSONObject jsonObject){
        if(jsonObject!=null){
            eid=jsonObject.optString("eid");
            personId=jsonObject.optString("personId");
            status=jsonObject.optString("status");
            emoji=jsonObject.optString("emoji");
            type=jsonObject.optString("type");
            status_en=jsonObject.optString("status_en");
            this.jsonObject=jsonObject.toString();

            if(!TextUtils.isEmpty(emoji)){
                if(emoji.equals("null")){emoji="";}
            }

            if((!LanguageConfig.isChinese()) && !TextUtils.isEmpty(status_en) && !status_en.equals("null")){
                status=status_en;
            }
        }
    }
    /**
     * Empty record for callers that fill every field through the setters.
     */
    public StatusInfo(){

    }

    /**
     * type相同时再比较status，否则按对象本身比较
     * @param obj 比较对象
     */
    @Override
    public boolean equals(Object obj) {
        // Example: two records of type "system" with statuses "busy" and "" are equal, because one
        // status is empty; "busy" and "away" are not.
        if(obj instanceof StatusInfo){
            StatusInfo other=(StatusInfo)obj;
            // 如果type相同，那么需要再判断status值是否相同
            if(!TextUtils.isEmpty(type)&&!TextUtils.isEmpty(other.type)&&type.equals(other.type)){
                // 这种情况说明type不为空单相同，需要继续比较
                if(TextUtils.isEmpty(status)||TextUtils.isEmpty(other.status)){
                    // 如果status为空，那么认为相等
                    return true;
                }
                // Both statuses are non-empty here, so this is a plain text comparison.
                return status.equals(other.status);
            }
        }
        // Every other case falls back to identity comparison: an empty type on either side,
        // different types, or an argument that is not a StatusInfo.
        return super.equals(obj);
    }

    public String getEid() {
        return eid;
    }

    public String getEmoji() {
        return emoji;
    }

    public String getJsonObject() {
        return jsonObject;
    }

    public String getPersonId() {
        return personId;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_en() {
        return status_en;
    }

    public String getType() {
        return type;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_en(String status_en) {
        this.status_en = status_en;
    }

    public void setType(String type) {
        this.type = type;
    }
}
