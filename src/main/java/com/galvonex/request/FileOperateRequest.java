/*
 * Sends a one-way JSON request that records a user's operation on a file in a message thread.
 * There is no callback and parse returns null, so the reply body is ignored. Callers set the body
 * with addParameter before sending.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FileOperateRequest extends PureJSONRequest<Void> {

    /**
     * These are the two operate-type codes. addParameter takes operateType as a plain int and does
     * not check it against them.
     */
    public static final int O_TYPE_PREVIEW = 0;
    public static final int O_TYPE_DOWNLOAD = 1;

    private JSONObject mJsonObject = new JSONObject();

    public final static String InterfaceUrl = "docrest/doc/user/markdocmessgae";


    public FileOperateRequest() {
        super(UrlUtils.getDocServiceUrl(InterfaceUrl), null);
    }

    /**
     * Each call writes into the same body and replaces earlier values for these keys.
     */
    public void addParameter(String networkId, String userId, String threadId, String messageId, String fileId, int operateType)
    {
        try {
            mJsonObject.put("networkId", networkId);
            mJsonObject.put("threadId", threadId);
            mJsonObject.put("messageId", messageId);
            mJsonObject.put("fileId", fileId);
            mJsonObject.put("userId", userId);
            mJsonObject.put("operateType", operateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPureJSON() throws JSONException {
        return mJsonObject.toString();
    }

    @Override
    protected Void parse(String result) throws ParseException {

        return null;
    }
}
