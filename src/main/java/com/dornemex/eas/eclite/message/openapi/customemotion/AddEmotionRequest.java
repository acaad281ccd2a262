/*
 * Builds a JSON-mode open API request that adds one custom emoji. The caller sets the emoji id and
 * file name; getJsonBody writes them under "emojiId" and "fileName", and the reply is read by
 * AddEmotionResponse.
 */
package com.dornemex.eas.eclite.message.openapi.customemotion;

import com.dornemex.eas.eclite.support.net.BaseRequest;
import com.dornemex.eas.eclite.support.net.RequestParam;

import lombok.EqualsAndHashCode;

import org.json.JSONObject;

@EqualsAndHashCode
public class AddEmotionRequest extends BaseRequest {
    /*
     * key: emojiId
     */
    private String mEmotionId;
    /*
     * key:fileName
     */
    private String mFileName;

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject root = new JSONObject();
        if (mEmotionId != null) {
            root.put("emojiId", mEmotionId);
        }
        if (mFileName != null) {
            root.put("fileName", mFileName);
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
        setRequestPath(3, "openapi/client/v1/msgassist/message/customemoji/add.json");
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    public String getEmotionId() {
        return mEmotionId;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setEmotionId(String mEmotionId) {
        this.mEmotionId = mEmotionId;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    @Override
    public String toString() {
        return "AddEmotionReq(mEmotionId=" + getEmotionId() + ", mFileName=" + getFileName() + ")";
    }
}
