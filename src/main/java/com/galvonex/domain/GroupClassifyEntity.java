/*
 * Serializable group category with an id, a name, a group count, a sort order and a deletable
 * flag, built from explicit values, empty, or from JSON.
 */
package com.galvonex.domain;

import android.support.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 我的群分类信息
 */
public class GroupClassifyEntity implements Serializable {
    /**
     * 是否推荐分类，推荐在最前
     */
    public boolean recommend;
    /**
     * classifyId,多个, 逗号分隔
     */
    public String groupId;

    public int count;//分类下的群个数

    /**
     * 群分类Id
     */
    @NonNull
    public String id;

    /**
     * 群分类名
     */
    @NonNull
    public String name;

    public int order;//群分类排序号,从0开始,数字越小越靠前

    public boolean isCanDelete = true;

    /**
     * On this path count and order stay 0 and recommend stays false.
     */
    public GroupClassifyEntity(String id, String name, boolean isCanDelete) {
        this.id = id;
        this.name = name;
        this.isCanDelete = isCanDelete;
    }


    public GroupClassifyEntity() {
    }

    /**
     * Reads classifyId and classifyName into id and name; recommend and groupId are never read
     * here. A null json leaves every field at its default, with isCanDelete true.
     */
    public GroupClassifyEntity(JSONObject json) {
        if (json != null) {
            id = json.optString("classifyId");
            name = json.optString("classifyName");
            count = json.optInt("count");
            order = json.optInt("order");
        }
    }
}
