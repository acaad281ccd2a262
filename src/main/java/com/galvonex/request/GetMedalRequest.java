/*
 * Loads a user's recent medals with the same signed headers as the other openaccess calls. It
 * returns a list padded to the total count reported by the server, so that count decides the
 * list's length.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.data.MedalInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 获取最近勋章
 */
public class GetMedalRequest extends PureJSONRequest<List<MedalInfo>> {

    private String userId;

    public GetMedalRequest(Response.ResponseCallback<List<MedalInfo>> callback) {
        super(UrlUtils.buildApiUrl("openaccess/mineInfo/getRecentMedal"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = super.getHeaders();
        header.put("appkey", "eHVudG9uZw");
        header.put("signature", EnvConfig.headerSignature());
        return header;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        return json.toString();
    }

    @Override
    protected boolean handleRawResultData() {
        return super.handleRawResultData();
    }

    @Override
    protected List<MedalInfo> parse(String json) throws ParseException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // totalCount is 0 when absent, which means no padding is added.
            int totalCount = jsonObject.optInt("totalCount");//勋章总数
            // optJSONArray gives null when medals is absent. The loop below then throws, and the
            // catch reports a ParseException.
            JSONArray medalArray = jsonObject.optJSONArray("medals");
            List<MedalInfo> medalList = new ArrayList<>();

            for (int i = 0; i < medalArray.length(); i++) {
                medalList.add(new MedalInfo(medalArray.getJSONObject(i)));
            }

            // Pads with empty MedalInfo objects until the list reaches totalCount. For example, 3
            // medals with totalCount 5 adds 2 blanks, while totalCount 2 adds none and keeps all
            // 3.
            for (int i = medalArray.length(); i < totalCount; i++) {
                medalList.add(new MedalInfo(new JSONObject()));
            }
            return medalList;
        } catch (Exception e) {
            throw new ParseException(e);
        }

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
