/*
 * Holds one brand record (id, name, banner and logo paths, note, order and underline type) built
 * from JSON by parseFrom.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

import org.json.JSONObject;

public class LightAppBrand implements Serializable {
    public String brandId;
    public String brandName;
    public String bannerPath;
    public String logoPath;
    public String note;
    public int seq;
    public int underlineType;
    
    /**
     * json must be non-null, or the first optString call throws. Missing keys give empty strings
     * for text fields and 0 for seq and underlineType.
     */
    public static LightAppBrand parseFrom(JSONObject json) {
        LightAppBrand brand = new LightAppBrand();
        brand.brandId = json.optString("brandId");
        brand.brandName = json.optString("brandName");
        brand.bannerPath = json.optString("bannerPath");
        brand.underlineType = json.optInt("underlineType");
        brand.seq = json.optInt("seq");
        brand.logoPath = json.optString("logoPath");
        brand.note = json.optString("note");
        return brand;
    }
}
