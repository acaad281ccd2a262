/*
 * Stores one row of the calendars table as five strings: calendar id, account name, display name,
 * owner account and account type.
 */
package com.galvonex.agenda.model;

import com.galvonex.request.IProguardKeeper;

/**
 * CalendarBean 日历表 账户
 *
 */

public class CalendarBean implements IProguardKeeper {
    private String accountName;
    private String accountType;
    private String calendarId;
    private String displayName;
    private String ownerAccount;

    /**
     * The parameter order matches calendarColumns exactly, index 0 through 4. A cursor row can
     * therefore be passed as getString(0) to getString(4) in order, without reordering. This is
     * the only constructor, and there is no no-argument form.
     */
    public CalendarBean(String calendarId, String accountName, String displayName, String ownerAccount, String accountType) {
        this.calendarId = calendarId;
        this.accountName = accountName;
        this.displayName = displayName;
        this.ownerAccount = ownerAccount;
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }
}
