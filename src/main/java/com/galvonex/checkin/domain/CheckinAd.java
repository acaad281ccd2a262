package com.galvonex.checkin.domain;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/**
 * The attendance "activity" (an ad) that a sign reply may carry; its id is what CheckinBlockAdRequest
 * blocks.
 */
public class CheckinAd implements IProguardKeeper, Serializable {
    public String id;
    public String title;
    public String content;
    public String picUrl;
    public String url;
}
