package com.galvonex.account;

import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.galvonex.logsdk.LogUtil;

import org.json.JSONObject;

public class TokenRecommendResponse extends BaseJsonResponse{

    private String recommend = "";

    private String receivedTokenType = "";

    private void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        LogUtil.info("dalvikvm-T9",json.toString());
        JSONObject data = json.getJSONObject("data");
        recommend = data.getString("recommend");
        receivedTokenType = data.getString("receivedTokenType");
        if(!StringUtils2.isBlank(recommend)){
            setRecommend(recommend);
        }
    }
}
