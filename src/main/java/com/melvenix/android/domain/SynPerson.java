/*
 * Holds one person record, filled from JSON by Gson reflection, and turns it into ContentValues
 * for a local database row.
 */
package com.melvenix.android.domain;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.melvenix.android.data.JsonEntity;
import com.galvonex.request.IProguardKeeper;

public class SynPerson extends JsonEntity implements
        IProguardKeeper {
    public String id;

    /**
     * 在讯通的微博ID
     */
    public String wbUserId;

    public String name;

    public String department;

    public String photoUrl;

    public int status;

    /**
     * 是否是企业管理人员
     */
    public int isAdmin = 0;

    public int extStatus;

    /**
     * 云平台的ID
     */
    public String oid;

    /**
     * 企业号
     */
    public String eid;

    public String jobTitle;

    public int gender;

    public String updateTime;

    public String remark;

    public String remark_name;

    public String remark_companyname;

    public String defaultPhone;


    public String company;

    public int count;
    public String fullPinyin;
    public String sortLetter;
    public String sortLetterSort;
    public String activeTime;

    public static SynPerson fromJson(String json) {
        return new Gson().fromJson(
                json, SynPerson.class);
    }

    /**
     * Null-safe trim, used for the pinyin so surrounding whitespace is not stored.
     */
    private String trim(String b){
        if(b == null){
            return null;
        }else{
            return  b.trim();
        }
    }

    /**
     * Column names mostly match the field names, except id as "personId", isAdmin as "manager",
     * extStatus as "extstatus" and fullPinyin as "pinyin"; count and updateTime are not written.
     */
    public ContentValues toCotentValues(boolean isFromLocal){
        ContentValues cv = new ContentValues();
        cv.put("personId", id);
        cv.put("wbUserId", wbUserId);
        cv.put("name", name);
        cv.put("department", department);
        cv.put("photoUrl", photoUrl);
        cv.put("status", status);
        cv.put("extstatus", extStatus);
        cv.put("defaultPhone", defaultPhone);
        cv.put("pinyin", trim(fullPinyin));
        cv.put("manager", isAdmin);
        cv.put("activeTime", activeTime);
        cv.put("eid", eid);
        cv.put("oid", oid);
        cv.put("jobTitle", jobTitle);
        cv.put("gender", gender);
        cv.put("remark", remark);
        cv.put("company", company);
		// The remark name and remark company are put only for local data, so values built from
		// server data leave those two columns out entirely.
		if (isFromLocal) {
			cv.put("remark_name", remark_name);
			cv.put("remark_companyname", remark_companyname);
		}
        cv.put("sortLetter", sortLetter);
        cv.put("sortLetterSort", sortLetterSort);
        return cv;
    }
}
