/*
 * Reports one piece of usage data (app, search, user info or a click) to the assistant's
 * data-collection endpoint. A caller gets an instance from create(), calls one setter, and sends
 * it. Each setter writes both the type tag and the data into a single shared container, so a later
 * setter replaces an earlier one. getPureJSON serializes that container with Gson, and the reply
 * is neither read nor handed on.
 */
package com.galvonex.assistant.net;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.assistant.net.model.AppCollectorBean;
import com.galvonex.assistant.net.model.BaseCollectorBean;
import com.galvonex.assistant.net.model.CollectorContainerBean;
import com.galvonex.assistant.net.model.SearchCollectorBean;
import com.galvonex.assistant.net.model.UserInfoCollectorBean;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;

public class SVoiceCollectionRequest extends PureJSONRequest<SVoiceCollectionRequest.CollectionResult> {

    private static final String COLLECTION = "/gateway/robot-assistant/dataCollection";

    /**
     * The type tags written into the container, one for each setter family; both setData overloads
     * use CLICK.
     */
    public static final String APP = "app";
    public static final String SEARCH = "search";
    public static final String USERINFO = "userinfo";
    public static final String CLICK = "click";

    /**
     * Holds exactly one type and one data object at a time. Only the last setter called before
     * sending is reported.
     */
    private CollectorContainerBean collectorContainerBean = new CollectorContainerBean();

    /**
     * Private so that instances come only from create(), which supplies the callback.
     */
    private SVoiceCollectionRequest(Response.ResponseCallback<CollectionResult> responseCallback) {
        super(UrlUtils.buildUrl(COLLECTION), responseCallback);
    }

    /**
     * Both callbacks are empty, so callers get no notice of success or failure.
     */
    public static SVoiceCollectionRequest create() {
        return new SVoiceCollectionRequest(new Response.ResponseCallback<CollectionResult>() {
            @Override
            protected void onSuccess(CollectionResult s) {

            }

            @Override
            protected void onFailure(NetworkException e) {

            }
        });
    }

    @Override
    public String getPureJSON() throws JSONException {
        return JsonHelper.getDefaultGson().toJson(collectorContainerBean);
    }

    @Override
    protected CollectionResult parse(String s) throws ParseException {
        // The response body is ignored here, and the request's result is always null.
        return null;
    }

    public SVoiceCollectionRequest setAppData(AppCollectorBean appData) {
        collectorContainerBean.setType(APP);
        collectorContainerBean.setData(appData);
        return this;
    }

    public SVoiceCollectionRequest setUserInfoData(UserInfoCollectorBean userInfoData) {
        collectorContainerBean.setType(USERINFO);
        collectorContainerBean.setData(userInfoData);
        return this;
    }

    public SVoiceCollectionRequest setSearchData(SearchCollectorBean searchData) {
        collectorContainerBean.setType(SEARCH);
        collectorContainerBean.setData(searchData);
        return this;
    }

    /**
     * Click record holding only the sentence; the selected value is not set.
     */
    public SVoiceCollectionRequest setData(String sentence) {
        collectorContainerBean.setType(CLICK);
        BaseCollectorBean data = new BaseCollectorBean(sentence);
        collectorContainerBean.setData(data);
        return this;
    }

    public SVoiceCollectionRequest setData(String sentence, int selected) {
        collectorContainerBean.setType(CLICK);
        BaseCollectorBean data = new BaseCollectorBean(sentence);
        // Same as the one-argument form, plus the selected index recorded on the click record.
        data.setSelected(selected);
        collectorContainerBean.setData(data);
        return this;
    }

    public class CollectionResult {
    }
}
