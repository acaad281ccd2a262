/*
 * Fetches the meeting channel list in one call. It posts an empty JSON object to the channel list
 * path and parses the reply with Gson into XVoiceGroup items.
 */
package com.galvonex.meeting.audio.request;

import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

class AudioListRequest extends PureJSONRequest<List<XVoiceGroup>> {

    AudioListRequest() {
        // No callback is needed because fetchList reads the response directly.
        super(UrlUtils.buildUrl("openapi/client/v1/meeting/api/mobile/v2/channelList.json"), null);
    }

    List<XVoiceGroup> fetchList() {
        Response<List<XVoiceGroup>> response = NetworkManager.getInstance().executeSync(this);
        // A null response or a null result becomes Collections.emptyList(), so callers never get
        // null, but that list is immutable and adding to it throws.
        return response == null || response.getResult() == null ? Collections.<XVoiceGroup>emptyList() : response.getResult();
    }

    @Override
    public String getPureJSON() throws JSONException {
        return "{}";
    }

    @Override
    protected List<XVoiceGroup> parse(String result) throws ParseException {
        return JsonHelper.getGson().fromJson(result, new TypeToken<List<XVoiceGroup>>() {
        }.getType());
    }
}
