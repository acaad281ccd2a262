/*
 * Holds one extended phone-contact record that is read from JSON and written out as a database
 * row. fromJson fills it by plain Gson reflection, while the deserializer in this package fills it
 * by hand and derives extra values. toCotentValues maps fields to column names, some of them
 * renamed: id to personId, fullPinyin to pinyin, isAdmin to manager. updateTime and count are
 * never written to the row.
 */
package com.galvonex.contact.domain;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.melvenix.android.data.JsonEntity;
import com.galvonex.request.IProguardKeeper;

/**
 * 手机联系人扩展字段
 */
public class ContactExtPersons extends JsonEntity implements IProguardKeeper {

    /**
     * Saved under the personId column; when the deserializer finds no id in the JSON, it builds
     * one from the phone and name.
     */
    public String id;
    public String wbUserId;// 云之家用户Id
    public String name;// 用户名称
    public String department;
    public String photoUrl;
    public int status;
    public String defaultPhone;
    public String fullPinyin;
    public int isAdmin = 0;
    public String activeTime;// 激活时间
    public String eid;
    public String oid;
    public String jobTitle;// 职务
    public int gender;// 1 男 2 女
    public String remark;// 备注
    public String company;// 公司
    public int extStatus;
    public String contactName;
    public String remark_name;
    public String remark_companyname;
    /**
     * 0:云之家内网联系人，1:云之家外网联系人，9999:非云之家联系人
     */
    public int ctFlag = 0;

    public String sortLetter;
    public String contactNamePY;
    /**
     * Starts as an empty string, not null, so a record that never sets it writes "" to the
     * contactUserStatus column.
     */
    public String contactUserStatus = "";

    // 排序字段
    public String sortLetterSort;
    public String updateTime;
    public int count;

    /**
     * No custom adapter is registered, so fields missing from the JSON keep their initializers
     * (ctFlag 0, contactUserStatus ""), and no id or sort letter is derived.
     */
    public static ContactExtPersons fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ContactExtPersons.class);
    }

    /**
     * Null-tolerant trim: " li " becomes "li", and null stays null.
     */
    private String trim(String content) {
        if (content == null) {
            return null;
        }
        return content.trim();
    }

    /**
     * When update is false, the remark_name and remark_companyname keys are left out of the map
     * entirely rather than stored as null; every other listed field is put either way.
     */
    public ContentValues toCotentValues(boolean update) {
        ContentValues values = new ContentValues();
        values.put("personId", id);
        values.put("wbUserId", wbUserId);
        values.put("name", name);
        values.put("department", department);
        values.put("photoUrl", photoUrl);
        values.put("status", status);
        values.put("defaultPhone", defaultPhone);
        values.put("pinyin", trim(fullPinyin));
        values.put("manager", isAdmin);
        values.put("activeTime", activeTime);
        values.put("eid", eid);
        values.put("oid", oid);
        values.put("jobTitle", jobTitle);
        values.put("gender", gender);
        values.put("remark", remark);
        values.put("company", company);
        values.put("extStatus", extStatus);
        values.put("contactName", contactName);
        if (update) {
            values.put("remark_name", remark_name);
            values.put("remark_companyname", remark_companyname);
        }
        values.put("ctFlag", ctFlag);
        values.put("sortLetter", sortLetter);
        values.put("contactNamePY", contactNamePY);
        values.put("contactUserStatus", contactUserStatus);
        values.put("sortLetterSort", sortLetterSort);
        return values;
    }

}
