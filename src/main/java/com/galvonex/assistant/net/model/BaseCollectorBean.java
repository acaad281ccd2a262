/*
 * Base Gson payload for collected interaction data: an id fixed at construction, a selection
 * value, a start time and a duration. All fields are boxed, so any that are never set stay null.
 */
package com.galvonex.assistant.net.model;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

public class BaseCollectorBean implements IProguardKeeper {

    @SerializedName("id")
    private String id;

    @SerializedName("selected")
    private Integer selected;

    @SerializedName("beginTime")
    private Long beginTime;

    @SerializedName("duration")
    private Long duration;

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * beginTime must be set first, because a null beginTime is unboxed and throws
     * NullPointerException. For example, a begin of 1000 and a current time of 1750 give a
     * duration of 750 ms.
     */
    public void updateDuration() {
        this.duration = System.currentTimeMillis() - beginTime;
    }

    public BaseCollectorBean(String id) {
        this.id = id;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }
}
