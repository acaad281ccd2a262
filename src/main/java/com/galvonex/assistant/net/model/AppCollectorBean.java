/*
 * Collector payload for an app event that adds "back" and "close" flags to the inherited id,
 * selection and timing fields.
 */
package com.galvonex.assistant.net.model;

import com.google.gson.annotations.SerializedName;

public class AppCollectorBean extends BaseCollectorBean {

    public AppCollectorBean(String id) {
        super(id);
    }

    /**
     * The flags are boxed, so an unset flag stays null rather than false.
     */
    @SerializedName("back")
    private Boolean back;

    @SerializedName("close")
    private Boolean close;

    public void setBack(Boolean back) {
        this.back = back;
    }

    public void setClose(Boolean close) {
        this.close = close;
    }
}
