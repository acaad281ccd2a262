/*
 * Exception carrying an application error code and detail text, either parsed from a JSON message
 * or given directly, on top of the message and status code kept by AbsException.
 */
package com.melvenix.android.exception;

import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboException extends AbsException {

    private static final long serialVersionUID = -2623309261327598087L;

    /**
     * 应用层返回的错误CODE
     */
    public int code = -1;
    /**
     * 应用层具体错误提示
     */
    public String detail_error = "";

    public int getCode() {
        return code;
    }

    public String getDetailError() {
        return detail_error;
    }


    /**
     * Parses msg as JSON: {"code":40001,"message":"x"} sets code 40001 and detail_error "x". Any
     * JSONException is swallowed, so null, non-JSON text or a missing "code" leaves code at -1; if
     * "code" parses but "message" is missing, code is kept and detail_error stays empty.
     */
    public WeiboException(String msg, int statucCode) {
        super(msg, statucCode);

        try {
            JSONObject json = new JSONObject(msg == null ? "" : msg);
            if (StringUtils2.isValid(msg)) {
                code = json.getInt("code");
                detail_error = json.getString("message");
            }
        } catch (JSONException je) {
        }
    }

    /**
     * Takes the application code directly, with no JSON parsing, so detail_error stays empty.
     */
    public WeiboException(String errorCode, int statuCode, int applicationErrorCode) {
        super(errorCode, statuCode);
        code = applicationErrorCode;
    }

    public WeiboException(String msg) {
        super(msg);
    }

    public WeiboException(Exception cause) {
        super(cause);
    }

    public WeiboException(String msg, Exception cause) {
        super(msg, cause);
    }

    public WeiboException(String msg, Exception cause, int statuCode) {
        super(msg, cause, statuCode);
    }

}
