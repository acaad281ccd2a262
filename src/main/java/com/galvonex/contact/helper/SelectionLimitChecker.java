/*
 * Checks a selection of people against a maximum or minimum count. When the limit is broken it
 * shows a dialog with the matching warning and a confirm button, then returns true. It returns
 * false when no limit applies or the selection is within it. The methods are independent and share
 * no state beyond the lazily created instance.
 */
package com.galvonex.contact.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;

import java.util.List;

public class SelectionLimitChecker {
    private SelectionLimitChecker() {
    }

    private static SelectionLimitChecker instance;

    public static SelectionLimitChecker getInstance() {
        if (instance == null) {
            synchronized (SelectionLimitChecker.class) {
                instance = new SelectionLimitChecker();
            }
        }
        return instance;
    }

    /**
     * Reaching the maximum counts as blocked: with max 5 and 5 people selected it warns and
     * returns true. A max of 0 or less, a null list or an empty list returns false.
     */
    public boolean checkMaxSelected(Context context, int maxSelectedCount, List<PersonDetail> selectPersonList) {
        if (maxSelectedCount > 0 && selectPersonList != null && selectPersonList.size() > 0) {//有人数上限限制
            if (maxSelectedCount <= selectPersonList.size()) {
                String warningMsg = context.getString(R.string.contact_max_selected_warning, maxSelectedCount);
                DialogFactory.createDialog(context, "", warningMsg, context.getString(R.string.confirm), null);
                return true;
            }
        }
        return false;
    }


    /**
     * Adds a numeric extraSelectedStr to the listed people and blocks only when the total exceeds
     * the maximum. For example, max 5 with 3 listed and extra "3" gives 6 > 5 and returns true,
     * while 5 listed alone returns false. extraSelectedStr must parse as an int, or parseInt
     * throws NumberFormatException.
     */
    public boolean checkMaxSelectedWithExtra(Context context, int maxSelectedCount, List<PersonDetail> selectPersonList, String extraSelectedStr) {
        if (maxSelectedCount <= 0) return false;//不限人数
        String warningMsg = "";
        Integer extraSelectedCount;

        if (selectPersonList != null) {//如果选择了人员
            if (maxSelectedCount < selectPersonList.size()) {//人员总数直接大于最大值
                warningMsg = context.getString(R.string.contact_max_selected_warning, maxSelectedCount);
                DialogFactory.createDialog(context, "", warningMsg, context.getString(R.string.confirm), null);
                return true;
            } else if (!TextUtils.isEmpty(extraSelectedStr)) {
                extraSelectedCount = Integer.parseInt(extraSelectedStr);
                if (maxSelectedCount < (selectPersonList.size() + extraSelectedCount)) {//此时人员总数字符串转成int后，值+选择的人员总数 大于最大值
                    warningMsg = context.getString(R.string.contact_max_selected_warning, maxSelectedCount);
                    DialogFactory.createDialog(context, "", warningMsg, context.getString(R.string.confirm), null);
                    return true;
                }
            }
        }
        // This check also covers a null list by comparing the extra count alone; when a list is
        // present, any case it would catch has already returned above.
        if (!TextUtils.isEmpty(extraSelectedStr)) {
            extraSelectedCount = Integer.valueOf(Integer.parseInt(extraSelectedStr));
            if (maxSelectedCount < extraSelectedCount) {
                warningMsg = context.getString(R.string.contact_max_selected_warning, maxSelectedCount);
                DialogFactory.createDialog(context, "", warningMsg, context.getString(R.string.confirm), null);
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks when fewer than the minimum are selected: min 3 with 2 people warns and returns true.
     * A null or empty list returns false, so an empty selection passes.
     */
    public boolean checkMinSelected(Context context, int minSelectedCount, List<PersonDetail> selectPersonList) {
        if (minSelectedCount > 0 && selectPersonList != null && selectPersonList.size() > 0) {//有人数底层限制
            if (minSelectedCount > selectPersonList.size()) {
                String warningMsg = context.getString(R.string.contact_min_selected_warning, minSelectedCount);
                DialogFactory.createDialog(context, "", warningMsg, context.getString(R.string.confirm), null);
                return true;
            }
        }
        return false;
    }
}
