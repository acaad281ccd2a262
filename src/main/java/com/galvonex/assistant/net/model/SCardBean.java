/*
 * Card entry holding a type string and raw JSON data. getContent turns that data into a typed
 * SCardTypeDataBase subclass on the first call and caches it. The type decides the parse:
 * "button", "billInfo", "report1" and "faq1" map the whole element through the shared Gson, while
 * "info" and "list" expect a JSON array and convert it element by element. Unknown or null types
 * leave the content null.
 */
package com.galvonex.assistant.net.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.request.IProguardKeeper;

import java.util.ArrayList;
import java.util.List;

public class SCardBean implements IProguardKeeper {

    private String type;

    private JsonElement data;

    private SCardTypeDataBase card;

    public JsonElement getData() {
        return data;
    }

    /**
     * Replacing data after getContent has produced a card does not re-parse it, because the cached
     * card is returned while it is non-null.
     */
    public void setData(JsonObject data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // Parses the raw data lazily into the card bean matching the type
    public SCardTypeDataBase getContent() {
        if (card == null) {
            if (TextUtils.equals(type, "button")) {
                // Gson returns null for null data, so the card stays null and the next call tries
                // again.
                card = JsonHelper.getGson().fromJson(data, SCardTypeBtnBean.class);
            } else if (TextUtils.equals(type, "info")) {
                // The cast assumes data is a JsonArray; any other non-null element throws
                // ClassCastException. A null or empty array still yields a bean with an empty
                // list.
                JsonArray array = (JsonArray) data;
                SCardTypeInfoListBean bean = new SCardTypeInfoListBean();
                List<SCardTypeInfoListBean.SFeatureInfo> list = new ArrayList<>();
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JsonElement element = array.get(i);
                        // Each element becomes one SFeatureInfo in array order, so a three-element
                        // array gives a three-item list.
                        list.add(JsonHelper.getGson().fromJson(element, SCardTypeInfoListBean.SFeatureInfo.class));
                    }
                }
                bean.setData(list);
                card = bean;
            } else if (TextUtils.equals(type, "list")) {
                JsonArray array = (JsonArray) data;
                SCardTypeTextListBean bean = new SCardTypeTextListBean();
                List<CardClickTextBean> list = new ArrayList<>();
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JsonElement element = array.get(i);
                        // Each list element is parsed with the same fields as quick entries and
                        // buttons.
                        list.add(JsonHelper.getGson().fromJson(element, CardClickTextBean.class));
                    }
                }
                bean.setData(list);
                card = bean;
            } else if (TextUtils.equals(type, "billInfo")) {
                card = JsonHelper.getGson().fromJson(data, SCardTypeFlowBean.class);
            } else if (TextUtils.equals(type, "report1")) {
                card = JsonHelper.getGson().fromJson(data, SCardTypeReportBean.class);
            } else if (TextUtils.equals(type, "faq1")) {
                card = JsonHelper.getGson().fromJson(data, SCardTypeSmartFaqBean.class);
            }
        }
        // Returns null for unrecognised types, so callers must check. Those calls repeat the type
        // checks each time, since nothing is cached.
        return card;
    }


}
