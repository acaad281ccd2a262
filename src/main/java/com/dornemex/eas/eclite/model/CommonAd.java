/*
 * Holds one advertisement entry read from a JSON object and tagged with the location it was listed
 * under. getAds walks a JSON array and builds one entry for each element that is an object. The
 * constructor reads every field with opt* calls, so absent keys fall back to defaults instead of
 * throwing. The boolean flags adminRead and personZone are stored as the ints 0 or 1, and the
 * whole source object is kept as a string in adsItemJson.
 */
package com.dornemex.eas.eclite.model;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公共小应用
 *
 * 由json解析，adminRead 和 personZone 的布尔值保存为0和1
 */
public class CommonAd implements IProguardKeeper, Serializable{
    
    private static final long serialVersionUID = 1L;
    /**
     * Values for closeType. CLOSE_TYPE_NEVER is also the default the constructor uses when the
     * JSON has no "closeType".
     */
    public  static final int CLOSE_TYPE_NEVER = 1;
    public  static final int CLOSE_TYPE_TEMP = 2;
    
    public String key;
    public String description;
    public String pictureUrl;
    public String detailUrl;
    public String imageUrl;
    public boolean canClose;
    /**
     * 关闭的类型，1代表永久关闭
     *
     * 2代表可以暂时关闭的
     */
    public int closeType;
    public String title;
    /** 0:  代表原尺寸  1：  代表全屏 */
    public int type;
    /** 大资源类型 */
    public int resouceType;
    public String location;
    public int adminRead;
    public int personZone;
    public int transtime;
    
    /**
     * 当前广告数据的具体json字符串
     */
    public String adsItemJson;
    /*开始时间*/
    public long startTime = 0 ;
    /*结束时间*/
    public long endTime = 0;

    /**是否全屏*/
    public boolean bFullScreen = false;

    public CommonAd() {

    }

    /**
     * With a null json every field keeps its Java default: null strings, 0 ints, false booleans.
     * That includes location, which is only assigned inside the null check.
     */
    public CommonAd(String location, JSONObject json) {
        if (json != null) {
            key = json.optString("key");
            description =  json.optString("description");
            pictureUrl = json.optString("pictureUrl");
            detailUrl = json.optString("detailUrl");
            imageUrl = json.optString("imageUrl");
            // A missing "canClose" yields true, so an ad is closable unless the JSON explicitly
            // says otherwise.
            canClose = json.optBoolean("canClose", true);
            closeType = json.optInt("closeType", CLOSE_TYPE_NEVER);
            title = json.optString("title");
            type = json.optInt("type");
            resouceType = json.optInt("resourceType");//大资源类型
            // Derived from type, so it must follow the read of "type": 1 gives true, while 0 or
            // any other value gives false.
            bFullScreen = type == 1;

            this.location = location;
            // For example, "adminRead": true is stored as 1, and false or a missing key is stored
            // as 0.
            adminRead = json.optBoolean("adminRead",false)? 1:0;
            personZone = json.optBoolean("personZone",false)? 1:0;
            transtime = json.optInt("transtime");

            // Serializes the complete object, including keys that are not mapped to any field
            // here.
            adsItemJson = json.toString();
            // optLong returns 0 when the key is absent, which matches the field initializers.
            startTime = json.optLong("startTime");
            endTime = json.optLong("endTime");
        }
    }
    
    /**
     * Returns null rather than an empty list for a null or empty array. Non-object elements are
     * skipped, so the list can be shorter than the array, and every ad receives the same location.
     */
    public static List<CommonAd> getAds(String location, JSONArray jsonArray) {
        if(jsonArray == null || jsonArray.length() <= 0 )
            return null;
        
        List<CommonAd> list = new ArrayList<CommonAd>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            if (json != null) {
                CommonAd adBean = new CommonAd(location,json);
                list.add(adBean);
            }
        }
        return list;
        
    }

}
