/*
 * Plain record of a person id with a row id, an update state and a priority, whose expected values
 * are the constants declared below.
 */
package com.dornemex.eas.eclite.model;

import com.galvonex.request.IProguardKeeper;

/**
 * 相关人员实体类
 */
public class RelatedPerson implements IProguardKeeper{
	public static final int PRIORITY_NONE=0;
	public static final int PRIORITY_IMMEDIATE=100;

    public static final int STATE_UPDATED =0;
    public static final int STATE_PENDING_UPDATE =1;
    public static final int STATE_UPDATING =2;


    public long _id;
	public String personId;
    public int state;
    public int priority;

}
