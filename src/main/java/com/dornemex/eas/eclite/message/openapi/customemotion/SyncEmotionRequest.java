/*
 * Builds a JSON-mode open API request that fetches custom emojis, optionally from a given
 * lastModifiedTime. Its reply is decoded by SyncEmotionResponse, whose data carries a
 * lastModifiedTime plus add and remove lists.
 */
package com.dornemex.eas.eclite.message.openapi.customemotion;

import com.dornemex.eas.eclite.support.net.BaseRequest;
import com.dornemex.eas.eclite.support.net.RequestParam;

import lombok.EqualsAndHashCode;

import org.json.JSONObject;

@EqualsAndHashCode
public class SyncEmotionRequest extends BaseRequest {
    /*
     * key: lastModifiedTime
     */
    private String lastModifiedTime;

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject root = new JSONObject();
        if (lastModifiedTime != null) {
            root.put("lastModifiedTime", lastModifiedTime);
        }

        return root;
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[0];
    }

    @Override
    public void initRequest() {
        setMode(MODE_JSON);
        setRequestPath(3, "openapi/client/v1/msgassist/message/customemoji/get.json");
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    @Override
    public String toString() {
        return "SyncEmotionReq(mLastModifiedTime=" + getLastModifiedTime() + ")";
    }
}
