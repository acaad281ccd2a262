/*
 * Fetches caller display numbers grouped by company. It posts an empty JSON object. The reply is
 * an object whose keys are company names, each mapped to an array of objects with a "number"
 * field. Each key becomes one CompanyContactInfo holding its name and phone strings.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.domain.CompanyContactInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDisplayNumberRequest extends PureJSONRequest<GetDisplayNumberRequest.DisplayNumberResult> {

    public GetDisplayNumberRequest(Response.ResponseCallback<GetDisplayNumberRequest.DisplayNumberResult> callback) {
        super(UrlUtils.buildUrl("openapi/client/v1/smartcall/app/getDisplayNumber"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();

        // The body is always "{}".
        return json.toString();
    }

    @Override
    protected DisplayNumberResult parse(String json) throws ParseException {
        // An empty reply yields null rather than an empty result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        DisplayNumberResult result = new DisplayNumberResult();
        // The list is created before parsing, so a reply of "{}" gives a result with no companies
        // instead of null.
        result.companies = new ArrayList<>();
        try {
            // 每个键是公司名，对应的值是号码数组
            JSONObject resultJsonObj = new JSONObject(json);
            Iterator<String> iterator = resultJsonObj.keys();
            while (iterator.hasNext()) {
                CompanyContactInfo companyContactInfo = new CompanyContactInfo();
                companyContactInfo.companyName = iterator.next();
                // getJSONArray and getJSONObject throw if a value is not an array or an entry is
                // not an object, which makes the whole reply fail with ParseException. A missing
                // "number" adds "", e.g. {"A":[{"number":"1"},{}]} gives company A with phones
                // ["1", ""].
                JSONArray phonesArray = resultJsonObj.getJSONArray(companyContactInfo.companyName);
                String phone;
                for (int i = 0; i < phonesArray.length(); i++) {
                    phone = phonesArray.getJSONObject(i).optString("number");
                    companyContactInfo.phones.add(phone);
                }
                result.companies.add(companyContactInfo);
            }
        } catch (Exception ex) {
            throw new ParseException(ex);
        }



        return result;
    }





    /**
     * A non-static inner class, so each instance is tied to the request that created it.
     */
    public class DisplayNumberResult {
        public List<CompanyContactInfo> companies;

    }

}
