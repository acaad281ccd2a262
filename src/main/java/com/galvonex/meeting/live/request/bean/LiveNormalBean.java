/*
 * Update body for a live room that carries the master id, the master source type and the title, on
 * top of the room id handled by AbsNormalBean.
 */
package com.galvonex.meeting.live.request.bean;

import com.google.gson.annotations.SerializedName;
import com.galvonex.meeting.av.request.AbsNormalBean;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class LiveNormalBean extends AbsNormalBean<LiveNormalBean> implements IProguardKeeper, Serializable {
    @SerializedName("liveMasterUid")
    private String liveMasterUid;

    /**
     * A boxed Integer, so the field is null rather than 0 until one of the update methods has run.
     */
    @SerializedName("liveMasterSrcType")
    private Integer liveMasterSrcType;

    @SerializedName("title")
    private String title;

    public LiveNormalBean setUpdateData(String yzjRoomId, String liveMasterUid, int liveMasterSrcType, String title) {
        setYzjRoomId(yzjRoomId);
        this.liveMasterUid = liveMasterUid;
        this.liveMasterSrcType = liveMasterSrcType;
        this.title = title;
        return this;
    }

    public LiveNormalBean setUpdateMasterData(String yzjRoomId, String liveMasterUid, int liveMasterSrcType) {
        // Master-only update: the title is passed as null.
        return setUpdateData(yzjRoomId, liveMasterUid, liveMasterSrcType, null);
    }
}
