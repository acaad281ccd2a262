/*
 * Fetches the public accounts that are forced to the top. The body is an empty JSON object, and
 * the reply's "pubs" array gives each entry's pubId and expireTime.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.im.forceTopPub.ForceTopPub;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchForceTopRequest extends PureJSONRequest<FetchForceTopRequest.FetchForceTopResult> {

    public FetchForceTopRequest(Response.ResponseCallback<FetchForceTopResult> callback) {
        super(UrlUtils.createRequestUrl("openapi/client/v1/bosspub/api/fetchForceTop"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        return json.toString();
    }

    @Override
    protected FetchForceTopResult parse(String jsonString) throws ParseException {
        FetchForceTopResult result = new FetchForceTopResult();
        // The list is created before parsing, so the callback always gets a non-null list, empty
        // when parsing fails.
        result.forceTopPubs = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray jsonArray = json.optJSONArray("pubs");
            // If "pubs" is missing, optJSONArray returns null and the length call throws; the
            // catch then returns the empty list. An entry that throws part way stops the loop, but
            // the entries before it are kept.
            for (int i = 0; i < jsonArray.length(); i++){
                ForceTopPub pub = new ForceTopPub();
                pub.pubId = jsonArray.getJSONObject(i).optString("pubId");
                // expireTime is read as a string even if the server sends a number, because
                // optString converts the value.
                pub.expireTime = jsonArray.getJSONObject(i).optString("expireTime");
                result.forceTopPubs.add(pub);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public class FetchForceTopResult {
        public List<ForceTopPub>  forceTopPubs;
    }
}
