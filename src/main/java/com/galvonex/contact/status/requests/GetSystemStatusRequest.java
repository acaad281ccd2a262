/*
 * Network request that fetches the list of system statuses and parses it into StatusInfo records.
 * The constructor fixes the gateway endpoint. getHeaders adds a fixed appkey and a signature from
 * EnvConfig to the base headers, and getParams sends personId and eid taken from Me.get(). parse
 * then stamps those same two values onto every returned record and onto its stored JSON text.
 */
package com.galvonex.contact.status.requests;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.EnvConfig;
import com.galvonex.contact.status.domain.StatusInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc   :获取系统状态
 */
public class GetSystemStatusRequest extends Request<List<StatusInfo>> {

    public GetSystemStatusRequest(Response.ResponseCallback<List<StatusInfo>> callback) {
        super(1, UrlUtils.buildUrl("gateway/statusUserService/status/getStatus"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Adds to the map returned by the superclass rather than building a new one, so any
        // headers the base request supplies stay in the result.
        final Map<String, String> headers = super.getHeaders();
        headers.put("appkey","eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param=new HashMap<>();
        param.put("personId",Me.get().id);
        param.put("eid",Me.get().open_eid);
        return param;
    }

    @Override
    protected List<StatusInfo> parse(String json) throws ParseException {
        try{
            JSONArray array=new JSONArray(json);
            List<StatusInfo> statuses=null;
            if(array.length()>0){
                statuses=new ArrayList<>();
                for(int i=0;i<array.length();i++){
                    JSONObject object=array.optJSONObject(i);
                    if(object!=null){
                        StatusInfo statusInfo=new StatusInfo(object);
                        // The ids are written into the JSON object after StatusInfo was built from
                        // it, so the record's stored text has to be reset with setJsonObject to
                        // include them.
                        object.put("personId",Me.get().id);
                        object.put("eid",Me.get().open_eid);
                        statusInfo.setJsonObject(object.toString());
                        statusInfo.setPersonId(Me.get().id);
                        statusInfo.setEid(Me.get().open_eid);
                        statuses.add(statusInfo);
                    }
                }
            }
            return statuses;
        }catch(Exception e){
            // Any failure is wrapped in ParseException, including a body that is not a JSON array.
            throw new ParseException(e);
        }
    }
}
