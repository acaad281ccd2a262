/*
 * Fetches the persons of one network and maps each JSON object in the reply array to a
 * GroupMemberInfo. setNetWorkId must be called first, because getPureJSON sends that field as
 * "networkId". The headers carry the fixed appkey and the EnvConfig signature.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.data.GroupMemberInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyIntroduceRequest extends PureJSONRequest<List<GroupMemberInfo>> {

    private String netWorkId;

    public CompanyIntroduceRequest(Response.ResponseCallback<List<GroupMemberInfo>> callback) {
        super(UrlUtils.createServerUrl("openaccess/user/getPersonsByNetworkId"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = super.getHeaders();
        map.put("appkey", "eHVudG9uZw");
        map.put("signature", EnvConfig.headerSignature());
        return map;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("networkId", netWorkId);
        return object.toString();
    }

    /**
     * Only delegates to the base class, so behaviour is the same as if it were not overridden.
     */
    @Override
    protected boolean handleRawResultData() {
        return super.handleRawResultData();
    }

    @Override
    protected List<GroupMemberInfo> parse(String json) throws ParseException {
        try {
            // The reply must be a top-level JSON array; a JSON object or bad text throws here and
            // is rethrown as ParseException.
            JSONArray jsonArray = new JSONArray(json);
            List<GroupMemberInfo> list = new ArrayList<>();
            for (int i=0;i<jsonArray.length();i++){
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array; an empty array gives an empty list, not null.
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null){
                    GroupMemberInfo groupMemberInfo = new GroupMemberInfo(object);
                    list.add(groupMemberInfo);
                }
            }
            return list;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setNetWorkId(String netWorkId){
        this.netWorkId = netWorkId;
    }
}
