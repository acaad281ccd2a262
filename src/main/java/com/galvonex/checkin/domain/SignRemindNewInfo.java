/*
 * Reminder setting whose days form a 7-bit mask, Sunday in bit 0 through Saturday in bit 6.
 * setRemindWeekDate(String) builds the mask from digit characters, isContainDay tests one day, and
 * getWeekMarks turns the mask into a label. Instances travel as Parcelable: writeToParcel and the
 * private Parcel constructor handle the same six fields in the same order. Instances are also
 * rebuilt from a database "json" column through Gson. equals and hashCode both cover all six
 * fields.
 */
package com.galvonex.checkin.domain;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennonia.yzj.R;
import com.melvenix.android.data.JsonEntity;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.request.IProguardKeeper;

public class SignRemindNewInfo extends JsonEntity implements Parcelable, IProguardKeeper {

    /**
     * Entry i is 1 shifted left by i, and index 0 is Sunday through index 6 Saturday, matching the
     * order of DAY_STRS.
     */
    public static final int[] DAY_INTS = new int[] {1, 2, 4, 8, 16, 32, 64};
    private static final int REMIND_SUNDAY = 1;// 周日
    private static final int REMIND_MONDAY = 2;// 周一
    private static final int REMIND_TUEDAY = 4;// 周二
    private static final int REMIND_WENDAY = 8;// 周三
    private static final int REMIND_TURDAY = 16;// 周四
    private static final int REMIND_FRIDAY = 32;// 周五
    private static final int REMIND_STADAY = 64;// 周六

    /**
     * Resolved once when the class loads, so these labels keep the strings of that moment.
     */
    private static final String SUNDAY_STR = ContextUtils.getString2(R.string.checkin_remind_sunday);
    private static final String MONDAY_STR = ContextUtils.getString2(R.string.checkin_remind_monday);
    private static final String TUEDAY_STR = ContextUtils.getString2(R.string.checkin_remind_tuesday);
    private static final String WENDAY_STR = ContextUtils.getString2(R.string.checkin_remind_wednesday);
    private static final String TURDAY_STR = ContextUtils.getString2(R.string.checkin_remind_thursday);
    private static final String FRIDAY_STR = ContextUtils.getString2(R.string.checkin_remind_friday);
    private static final String STADAY_STR = ContextUtils.getString2(R.string.checkin_remind_saturday);
    private static final String WORKDAY_STR = ContextUtils.getString2(R.string.checkin_remind_working_day);
    private static final String EVERYDAY_STR = ContextUtils.getString2(R.string.checkin_remind_every_day);

    private static final String[] DAY_STRS = new String[] {SUNDAY_STR, MONDAY_STR, TUEDAY_STR, WENDAY_STR, TURDAY_STR, FRIDAY_STR,
            STADAY_STR};

    /**
     * EVERY_DAY is 127 (all seven bits), and WORK_DAY is 2+4+8+16+32 = 62 (Monday to Friday).
     */
    public static final int EVERY_DAY = REMIND_SUNDAY | REMIND_MONDAY | REMIND_TUEDAY | REMIND_WENDAY | REMIND_TURDAY | REMIND_FRIDAY | REMIND_STADAY;
    public static final int WORK_DAY = REMIND_MONDAY | REMIND_TUEDAY | REMIND_WENDAY | REMIND_TURDAY | REMIND_FRIDAY;

    private String id;
    private String remindTime;
    private int remindWeekDate;
    private boolean remind;
    private boolean isCancel;
    private boolean smartWorkDay;

    public static final Parcelable.Creator<SignRemindNewInfo> CREATOR = new Parcelable.Creator<SignRemindNewInfo>() {
        @Override
        public SignRemindNewInfo createFromParcel(Parcel source) {
            return new SignRemindNewInfo(source);
        }

        @Override
        public SignRemindNewInfo[] newArray(int size) {
            return new SignRemindNewInfo[size];
        }
    };

    public SignRemindNewInfo() {
    }

    /**
     * The read order must mirror writeToParcel exactly. Booleans travel as bytes, and any nonzero
     * byte reads as true.
     */
    private SignRemindNewInfo(Parcel in) {
        id = in.readString();
        remindTime = in.readString();
        remindWeekDate = in.readInt();
        remind = in.readByte() != 0;
        isCancel = in.readByte() != 0;
        smartWorkDay = in.readByte() != 0;
    }

    public static SignRemindNewInfo fromCursor(Cursor cursor) {
        return JsonHelper.getGson().fromJson(cursor.getString(cursor.getColumnIndex("json")), SignRemindNewInfo.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SignRemindNewInfo that = (SignRemindNewInfo) o;

        // id and remindTime are compared by calling equals on this instance's values, so both must
        // be non-null.
        if (remindWeekDate != that.remindWeekDate) return false;
        if (remind != that.remind) return false;
        if (isCancel != that.isCancel) return false;
        if (smartWorkDay != that.smartWorkDay) return false;
        if (!id.equals(that.id)) return false;
        return remindTime.equals(that.remindTime);

    }

    public String getId() {
        return id;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public int getRemindWeekDate() {
        return remindWeekDate;
    }

    public String getWeekMarks() {
        // smartWorkDay overrides any mask. A full mask of 127 gives the every-day label, and a
        // mask of 0 returns an empty string before the trimming substring below could run on an
        // empty builder.
        if (smartWorkDay) {
            return WORKDAY_STR;
        }

        if (EVERY_DAY == remindWeekDate) {
            return EVERYDAY_STR;
        } else if (remindWeekDate == 0) {
            return "";
        }

        StringBuilder weekMarkStr = new StringBuilder();
        // Each set bit appends its day label and a full-width comma. For mask 10 (2|8), this
        // builds the Monday label, a comma, the Wednesday label and a trailing comma.
        for (int i = 0; i < 7; i++) {
            int test = remindWeekDate & DAY_INTS[i];
            if (test > 0) {
                weekMarkStr.append(DAY_STRS[i]);
                weekMarkStr.append("，");
            }
        }
        String marks = weekMarkStr.toString();
        // Removes the one trailing separator character.
        return marks.substring(0, marks.length() - 1);
    }

    @Override
    public int hashCode() {
        // As in equals, id and remindTime must be non-null here.
        int result = id.hashCode();
        result = 31 * result + remindTime.hashCode();
        result = 31 * result + remindWeekDate;
        result = 31 * result + (remind ? 1 : 0);
        result = 31 * result + (isCancel ? 1 : 0);
        result = 31 * result + (smartWorkDay ? 1 : 0);
        return result;
    }

    public boolean isCancle() {
        return isCancel;
    }

    /**
     * day is 1-based: 1 is Sunday and 7 is Saturday, so day 2 tests bit value 2 (Monday). Values
     * outside 1 to 7 index past DAY_INTS and throw.
     */
    public boolean isContainDay(int day) {
        return (remindWeekDate & DAY_INTS[day - 1]) > 0;
    }

    public boolean isRemind() {
        return remind;
    }

    public boolean isSmartWorkDay() {
        return smartWorkDay;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public void setRemindWeekDate(int remindWeekDate) {
        this.remindWeekDate = remindWeekDate;
    }

    /**
     * Each character '1' to '7' sets bit DAY_INTS[c - '1'], so "246" gives 2|8|32 = 42 (Monday,
     * Wednesday, Friday). Repeated digits are harmless under OR, an empty string gives 0, and any
     * other character indexes out of range and throws.
     */
    public void setRemindWeekDate(String weekDays) {
        this.remindWeekDate = 0;
        for (int i = 0, length = weekDays.length(); i < length; i++) {
            this.remindWeekDate |= DAY_INTS[weekDays.charAt(i) - '1'];
        }
    }

    public void setSmartWorkDay(boolean smartWorkDay) {
        this.smartWorkDay = smartWorkDay;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as the Parcel constructor: two strings, an int, then three
        // boolean bytes.
        dest.writeString(this.id);
        dest.writeString(this.remindTime);
        dest.writeInt(this.remindWeekDate);
        dest.writeByte((byte) (this.remind ? 1 : 0));
        dest.writeByte((byte) (this.isCancel ? 1 : 0));
        dest.writeByte((byte) (this.smartWorkDay ? 1 : 0));
    }
}
