/*
 * Sends one classifyId as a JSON body to the groupassist deleteClassify API path and returns an
 * empty marker result, ignoring the reply text. setParam must run before the body is built, or the
 * id is null and the key is dropped.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result type is a fieldless non-static inner class, so success carries no server data.
 */
public class DeleteClassifyRequest extends
        PureJSONRequest<DeleteClassifyRequest.DeleteClassifyResult> {

    /**
     * 类标Id
     */
    private String classifyId;

    public DeleteClassifyRequest(Response.ResponseCallback<DeleteClassifyResult> responseCallback) {
        super(UrlUtils.getApiUrl("openapi/client/v1/groupassist/classify/deleteClassify"), responseCallback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // A null classifyId makes JSONObject.put remove the key, giving an empty object "{}".
        object.put("classifyId", classifyId);
        return object.toString();
    }

    @Override
    protected DeleteClassifyResult parse(String data) throws ParseException {
        return new DeleteClassifyResult();
    }

    public void setParam(String classifyId) {
        this.classifyId = classifyId;
    }

    public class DeleteClassifyResult {

    }
}
