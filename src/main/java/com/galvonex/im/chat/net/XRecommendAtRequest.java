/*
 * Sends a group id as a JSON body to the recommend-at-user endpoint and parses the reply into a
 * list of recommended users. Call setData first, since getPureJSON serialises whatever groupId the
 * body holds when it is called.
 */
package com.galvonex.im.chat.net;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;

import org.json.JSONException;

public class XRecommendAtRequest extends PureJSONRequest<List<RecommendUser>> {

    private static final String RECOMMEND = "/openapi/client/v1/groupassist/recommend/at/user";
    /**
     * Request body; Gson writes it as an object with a groupId key.
     */
    private RecommendAtBody recommendUserBean = new RecommendAtBody();

    public XRecommendAtRequest(Response.ResponseCallback<List<RecommendUser>> callback) {
        super(UrlUtils.getFullUrl(RECOMMEND), callback);
    }

    public XRecommendAtRequest setData(String groupId) {
        this.recommendUserBean.groupId = groupId;
        return this;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return JsonHelper.getGson().toJson(recommendUserBean);
    }

    @Override
    protected List<RecommendUser> parse(String json) throws ParseException {
        // The anonymous TypeToken keeps the List element type that erasure would drop, so the
        // response must be a JSON array of user objects.
        return JsonHelper.getGson().fromJson(json, new TypeToken<List<RecommendUser>>() {
        }.getType());
    }

    private class RecommendAtBody {

        @SerializedName(value = "groupId")
        String groupId;

    }
}
