/*
 * Holds yes/no flags telling a person-selection flow which results to hand back: the person list,
 * operation info, group info and selected person IDs. Every flag starts false and changes only
 * through the int constructor or the setters.
 */
package com.galvonex.contact.domain;

import java.io.Serializable;

/**
 * 返回值的类型
 *
 */
public class PersonContactResultBackType implements Serializable {
    /**
     * 默认返回值的类型值
     */
    public final static int DEFAULT_BackType = 1;

    /** 是否需要返回联系人列表信息 */
    private boolean needPersonListBack = false;

    /** 是否需要返回操作的信息 */
    private boolean needOperateBusinessBack = false;

    /** 是否需要返回群信息 */
    private boolean needGroupBack = false;// 是否需要返回群信息
    /** 是否需要返回选中的人的ID信息 */
    private boolean needSelectPersonId = false;// 是否需要返回选中的人的ID信息

    public PersonContactResultBackType() {

    }

    /**
     * Only DEFAULT_BackType (1) has an effect, turning on the person-list flag; any other value,
     * such as 2, gives the same all-false state as the no-arg constructor.
     */
    public PersonContactResultBackType(int bckType) {
        if (bckType == DEFAULT_BackType) {
            setNeedPersonListBack(true);
        }
    }

    public boolean isNeedGroupBack() {
        return needGroupBack;
    }

    public boolean isNeedOperateBusinessBack() {
        return needOperateBusinessBack;
    }

    public boolean isNeedPersonListBack() {
        return needPersonListBack;
    }

    public boolean isNeedSelectPersonId() {
        return needSelectPersonId;
    }

    public void setNeedGroupBack(boolean needGroupBack) {
        this.needGroupBack = needGroupBack;
    }

    public void setNeedOperateBusinessBack(boolean needOperateBusinessBack) {
        this.needOperateBusinessBack = needOperateBusinessBack;
    }

    public void setNeedPersonListBack(boolean needPersonListBack) {
        this.needPersonListBack = needPersonListBack;
    }

    public void setNeedSelectPersonId(boolean needSelectPersonId) {
        this.needSelectPersonId = needSelectPersonId;
    }
}
