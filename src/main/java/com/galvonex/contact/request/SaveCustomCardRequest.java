/*
 * Saves a custom card for an external contact. The six setters fill the fields, getPureJSON sends
 * all six as one JSON object, and parse ignores the response. Fields never set stay null and are
 * left out of the body, because JSONObject.put drops null values.
 */
package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveCustomCardRequest extends PureJSONRequest<Void>{
    private String companyName;
    private String department;
    private String jobTitle;
    private String extEid;
    private String picId;
    /**
     * Also exposed through getSelectEid, so a caller can read back the value that was sent.
     */
    private String selectEid;

    public SaveCustomCardRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.buildUrl("openaccess/extcontact/saveCustomCard"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("extEid", extEid);
        json.put("companyName", companyName);
        json.put("department", department);
        json.put("jobTitle", jobTitle);
        json.put("picId", picId);
        // Each key is written even when its value is null, in which case put removes it instead of
        // sending a JSON null.
        json.put("selectEid", selectEid);
        return json.toString();
    }

    public String getSelectEid() {
        return selectEid;
    }

    @Override
    protected Void parse(String s) throws ParseException {
        // Response content is not used; the result is always null.
        return null;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setExtEid(String extEid) {
        this.extEid = extEid;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setSelectEid(String selectEid) {
        this.selectEid = selectEid;
    }
}
