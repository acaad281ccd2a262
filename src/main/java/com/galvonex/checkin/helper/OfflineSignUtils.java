/*
 * Static helpers for the offline check-in list. One shows a one-item delete dialog that passes the
 * chosen record to a listener, one computes a day boundary six days earlier, and one finds a
 * record's position by id. None of them write storage themselves.
 */
package com.galvonex.checkin.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.checkin.data.database.CheckinSignOfflineData;
import com.galvonex.checkin.homepage.OfflineSignListener;
import com.galvonex.ui.activity.focuspush.FocusPushTimeUtils;

import java.util.Date;
import java.util.List;

public class OfflineSignUtils {

    /**
     * 弹出删除离线签到的对话框。
     *
     * @param activity 显示对话框的Activity
     * @param singData 待提交签到记录
     * @param listener 删除监听器
     */
    public static void showDeleteDialog(final Activity activity,
                                        final CheckinSignOfflineData singData,
                                        final OfflineSignListener listener) {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(activity);
        final String strDel = ContextUtils.getString2(R.string.delete);
        final String[] items = {strDel};
        // With a single item, which is always 0; the string check only confirms that the delete
        // entry was tapped, and the listener does the actual deletion.
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 响应事件
                if (TextUtils.equals(items[which], strDel)) {
                    if (listener != null) {
                        listener.onDelete(singData);
                    }
                }
            }
        }).create().show();
    }

    /**
     * 返回输入时间戳6天前对应日期的时间戳
     *
     * @param timestampMillis 时间戳，单位为毫秒
     * @return 上面时间戳6天前的时间戳
     */
    public static long sixDaysBefore(long timestampMillis) {
        // The product, 518,400,000 ms, fits in an int, so the subtraction is exact; the shifted
        // instant then goes through FocusPushTimeUtils.getDayStart before its millis are returned.
        long sixDaysMs = timestampMillis - 6 * 24 * 60 * 60 * 1000;
        return FocusPushTimeUtils.getDayStart(new Date(sixDaysMs)).getTime();
    }

    /**
     * 返回给定签到记录的，在list中的位置
     *
     * @param signData   离线签到记录列表
     * @param signDataId 签到记录ID
     * @return >=0的，表示签到记录所在的数组下标，<0表示不在
     */
    public static int indexOfOfflineSign(List<CheckinSignOfflineData> signData, String signDataId) {
        // An empty id or an empty list returns -1 at once. Otherwise the first record with an
        // equal id wins, and each scanned record must be non-null because its id field is read.
        if (TextUtils.isEmpty(signDataId) || ContextUtils.isCollectionEmpty(signData)) {
            return -1;
        }

        final int N = signData.size();
        for (int i = 0; i < N; i++) {
            if (TextUtils.equals(signDataId, signData.get(i).id)) {
                return i;
            }
        }
        return -1;
    }
}
