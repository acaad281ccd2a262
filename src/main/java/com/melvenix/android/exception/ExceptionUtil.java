/*
 * Turns an AbsException into an error code or user-facing text: WeiboException codes are looked up
 * in ExceptionCodeMessage, and commonWeiboExceptionProcess shows the resulting text as a toast.
 */
package com.melvenix.android.exception;

import android.content.Context;

import com.zennonia.yzj.R;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.ToastUtils;

public class ExceptionUtil {

    public static void commonWeiboExceptionProcess(Context mContext, AbsException exception) {
        String errorMsg = getWeiboExceptionMsg(exception);
        ToastUtils.showToast(mContext, errorMsg);
    }

    /**
     * Returns -1 for any other exception type, the same value a WeiboException keeps when no code
     * was parsed.
     */
    public static int getWeiboExceptionCode(AbsException exception) {
        if (exception instanceof WeiboException) {
            WeiboException weiboException = (WeiboException) exception;
            return weiboException.code;
        }
        return -1;
    }

    /**
     * Tries the code table first and falls back to detail_error when the lookup is empty, so code
     * 40013 yields the server's message; other exception types get the generic ext_52 text.
     */
    public static String getWeiboExceptionMsg(AbsException exception) {
        if (exception instanceof WeiboException) {
            WeiboException weiboException = (WeiboException) exception;
            String errorMsg = ExceptionCodeMessage.getCodeMsg(weiboException.code);
            if (ListUtil.isEmpty(errorMsg)) {
                errorMsg = weiboException.detail_error;
            }
            return errorMsg;
        } else {
            return ContextUtils.getString2(R.string.ext_52);
        }


    }


}
