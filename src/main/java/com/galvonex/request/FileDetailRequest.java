/*
 * Builds a JSON request for one file's detail record and turns the reply into a FileDetail with
 * resolved person records. Callers fill the shared body through addParameter before the request is
 * sent, and getPureJSON serializes that body. parse deserializes the reply with Gson. It then
 * looks up each listed user in one of two local person caches, chosen by the extPerson flag given
 * to the constructor.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FileDetailRequest extends PureJSONRequest<FileDetail> {

    public final static String InterfaceUrl = "docrest/doc/user/finddetailinfo";
    private JSONObject mJsonObject = new JSONObject();

    /**
     * Chooses the person lookup in parse. True uses the Wb-user-id cache; false uses the person-id
     * cache.
     */
    private boolean mExtPerson = false;

    public FileDetailRequest(Response.ResponseCallback<FileDetail> callback, boolean extPerson) {
        super(UrlUtils.getDocServiceUrl(InterfaceUrl), callback);
        mExtPerson = extPerson;
    }

    /**
     * Each call writes into the same body, so a second call overwrites the earlier values. Paging
     * is fixed at page 0, size 20, descending, and userId is sent under the "dedicatorId" key.
     */
    public void addParameter(String networkId, String userId, String threadId, String messageId, String fileId, int operateType)
    {
        try {
            mJsonObject.put("networkId", networkId);
            mJsonObject.put("dedicatorId", userId);
            mJsonObject.put("threadId", threadId);
            mJsonObject.put("messageId", messageId);
            mJsonObject.put("fileId", fileId);
            mJsonObject.put("pageIndex", 0);
            mJsonObject.put("pageSize", 20);
            mJsonObject.put("desc", true);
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
    protected FileDetail parse(String result) throws ParseException {

        // An empty or null reply gives null instead of a FileDetail.
        if (StringUtils.isEmpty(result)) {
            return null;
        }

        FileDetail fileDetail = new Gson().fromJson(result, FileDetail.class);
        // Counts of zero or below are raised to 1, so both 0 and -3 become 1.
        if (fileDetail.uploadCount <= 0) {
            fileDetail.uploadCount = 1;
        }
        if (fileDetail.users != null) {
            fileDetail.personDetailList = new ArrayList<>();
            // drop duplicate user ids while keeping their order
            LinkedHashSet<String> uerIdSet = new LinkedHashSet<>(fileDetail.users);
            for (String userId : uerIdSet) {
                PersonDetail detail = null;
                if (mExtPerson) {
                    detail = PersonCacheDao2.getInstance().getByWbUserIdCached(userId, true);
                } else {
                    detail = Cache.getPersonByPersonId(userId);
                }
                // Users the cache cannot resolve are skipped. With users ["a","b","a"] and "b"
                // unknown, the list holds only the record for "a", so it can be shorter than
                // users.
                if (detail != null) {
                    fileDetail.personDetailList.add(detail);
                }
            }
        }

        return fileDetail;
    }
}
