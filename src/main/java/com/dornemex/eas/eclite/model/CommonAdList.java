/*
 * Groups ads by module. Each entry is parsed from a JSON object holding an id, a module and an
 * "ads" array, and its module string becomes the location of each contained CommonAd. getAdList
 * builds the entries from an array. getCommonAdsByModule and getAllCommonAdsByModule then look
 * entries up by module name without regard to case: the first returns the first match's own list,
 * and the second merges the ads of every match into a new list.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公共小应用
 *
 * 按模块分组的广告列表，json包含 id、module 和 ads 数组
 */
public class CommonAdList implements IProguardKeeper,Serializable{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Module names that the lookups compare against the module field, ignoring case.
     */
    public final static String MODULE_ME = "me";
    public final static String MODULE_MESSAGE = "message";
    public final static String MODULE_CONTACT = "contact";
    public final static String MODULE_APPLICATION = "application";
    public final static String MODULE_POP = "pop";
    
    public String id;
    public String module;
    /**
     * The JSON constructor replaces this empty list with the result of getAds, which is null when
     * "ads" is missing or empty.
     */
    public List<CommonAd> ads = new ArrayList<CommonAd>();
    
    
    public CommonAdList() {
    }
    
    public CommonAdList(JSONObject json) {
        if (json != null) {
            id = json.optString("id");
            module = json.optString("module");
            // The module is passed down as the location, so each ad records the module it was
            // grouped under.
            ads = CommonAd.getAds(module,json.optJSONArray("ads"));
        }
    }
    
    /**
     * Returns null for a null or empty array. Elements that are not JSON objects are skipped.
     */
    public static List<CommonAdList> getAdList(JSONArray jsonArray) {
        if(jsonArray == null || jsonArray.length() <= 0 )
            return null;
        
        List<CommonAdList> list = new ArrayList<CommonAdList>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            if (json != null) {
                CommonAdList adBean = new CommonAdList(json);
                list.add(adBean);
            }
        }
        return list;
        
    }
    
    /**
     * Returns the matched entry's own ads list, not a copy, so changes to it show up in the entry.
     * The result is null for an empty module, an empty adlist, no match, or a match whose ads is
     * null.
     */
    public static List<CommonAd> getCommonAdsByModule(List<CommonAdList> adlist,String module) {
        if(TextUtils.isEmpty(module))
            return null;
        if(adlist == null || adlist.isEmpty())
            return null;
        
        List<CommonAd> list = null;
        
        for (CommonAdList cal : adlist) {
            // A null cal.module never matches. Otherwise "POP" matches "pop".
            if(module.equalsIgnoreCase(cal.module)) {
                list = cal.ads;
                break;
            }
        }
        
        return list;
    }
    
    /**
     * Unlike getCommonAdsByModule, this collects the non-null ads of every matching entry into a
     * new list, which is empty when nothing matches. It still returns null for an empty module or
     * an empty adlist.
     */
    public static List<CommonAd> getAllCommonAdsByModule(List<CommonAdList> adlist,String module) {
        if(TextUtils.isEmpty(module))
            return null;
        if(adlist == null || adlist.isEmpty())
            return null;
        List<CommonAd> list = new ArrayList<CommonAd>();
        for (CommonAdList cal : adlist) {
            if(module.equalsIgnoreCase(cal.module)) {
                if(cal.ads != null && !cal.ads.isEmpty()){
                    for(int i = 0;i < cal.ads.size();i++){
                        CommonAd commonAd = cal.ads.get(i);
                        if(commonAd != null){
                            list.add(commonAd);
                        }
                    }
                }
            }
        }
        
        return list;
    }
    
}
