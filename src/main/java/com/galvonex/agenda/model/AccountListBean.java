/*
 * Holds a list of CalendarBean entries, one per calendar row. The public field and its accessors
 * refer to the same list.
 */
package com.galvonex.agenda.model;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

/**
 * AccountListBean 账户列表
 *
 */

public class AccountListBean implements IProguardKeeper {
    public List<CalendarBean> list;

    public List<CalendarBean> getList() {
        return list;
    }

    public void setList(List<CalendarBean> list) {
        this.list = list;
    }
}
