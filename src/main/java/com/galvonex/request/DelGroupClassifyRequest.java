/*
 * Sends a groupId and a classifyId as a JSON body to the groupassist delGroupClassify API path and
 * turns the reply text into a GroupClassifyEntity. Both ids are fixed in the constructor, so each
 * instance builds one body. getHeaders adds a fixed appkey and an EnvConfig signature on top of
 * the base headers.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.domain.GroupClassifyEntity;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DelGroupClassifyRequest extends PureJSONRequest<GroupClassifyEntity> {

    /**
     * 群组id
     */
    private String groupId;

    /**
     * 类标Id
     */
    private String classifyId;

    public DelGroupClassifyRequest(Response.ResponseCallback<GroupClassifyEntity> responseCallback, String groupId,
                                   String classifyId) {
        super(UrlUtils.getApiUrl("openapi/client/v1/groupassist/classify/delGroupClassify"), responseCallback);
        this.groupId = groupId;
        this.classifyId = classifyId;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Entries are added to the map from the base class rather than a new one, so base headers
        // are kept; a null map from super would throw here.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // JSONObject.put drops the key when the value is null, so a null id is left out of the
        // body rather than sent as null.
        object.put("groupId", groupId);
        object.put("classifyId", classifyId);
        return object.toString();
    }

    @Override
    protected GroupClassifyEntity parse(String data) throws ParseException {
        try {
            // Any failure, from malformed JSON or from the entity constructor, is wrapped in
            // ParseException, the only checked exception parse declares.
            return new GroupClassifyEntity(new JSONObject(data));
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
