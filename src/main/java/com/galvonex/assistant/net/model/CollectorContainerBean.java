/*
 * Envelope that Gson writes as a "type" string alongside a "data" object. data is declared as
 * BaseCollectorBean, so subclasses such as AppCollectorBean can be stored in it.
 */
package com.galvonex.assistant.net.model;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

public class CollectorContainerBean implements IProguardKeeper {

    @SerializedName("type")
    private String type;

    @SerializedName("data")
    private BaseCollectorBean data;

    public void setData(BaseCollectorBean data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * No-argument constructor for building the envelope through setters.
     */
    public CollectorContainerBean() {
    }

    public CollectorContainerBean(String type, BaseCollectorBean data) {
        this.type = type;
        this.data = data;
    }
}
