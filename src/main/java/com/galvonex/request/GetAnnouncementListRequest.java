/*
 * Fetches a page of group announcements and maps each one into an AnnouncementEntity. setParam
 * fills groupId, noticeId and optionally count, which getPureJSON sends. parse reads a top-level
 * JSON array and copies noticeId, creator, title, content and createTime into one entity per
 * element, in reply order.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.ui.activity.announcement.AnnouncementEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAnnouncementListRequest extends PureJSONRequest<GetAnnouncementListRequest.AnnouncementListResult> {

    private String groupId;

    private String noticeId;

    /**
     * Page size sent to the server. It stays 10 unless the three-argument setParam changes it.
     */
    private int count = 10;


    public GetAnnouncementListRequest(Response.ResponseCallback<AnnouncementListResult> callback) {
        super(UrlUtils.getServiceUrl("openapi/client/v1/groupassist/notice/list"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        // org.json omits keys whose values are null, so an unset groupId or noticeId is not sent.
        obj.put("groupId", groupId);
        obj.put("noticeId", noticeId);
        obj.put("count", count);
        return obj.toString();
    }

    @Override
    protected AnnouncementListResult parse(String result) throws ParseException {
        AnnouncementListResult backObj = new AnnouncementListResult();
        try {
            List<AnnouncementEntity> announcementList = new ArrayList<AnnouncementEntity>();
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                AnnouncementEntity entity = new AnnouncementEntity();
                entity.setId(obj.optString("noticeId"));
                entity.setPublisher(obj.optString("creator"));
                entity.setTitle(obj.optString("title"));
                entity.setContent(obj.optString("content"));
                // optLong gives 0 when createTime is missing or not a number; the text fields fall
                // back to an empty string.
                entity.setPublishTime(obj.optLong("createTime"));
                announcementList.add(entity);
            }
            backObj.announcements = announcementList;
            return backObj;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    /**
     * Leaves count unchanged: 10 by default, or the value from an earlier three-argument call.
     */
    public void setParam(String groupId, String noticeId) {
        this.groupId = groupId;
        this.noticeId = noticeId;
    }

    public void setParam(String groupId, String noticeId, int count) {
        this.groupId = groupId;
        this.noticeId = noticeId;
        this.count = count;
    }

    public class AnnouncementListResult {

        public List<AnnouncementEntity> announcements;

    }
}
