/*
 * Sends a user's sentence, a button click, or both, to the assistant's v2 intent-detection
 * endpoint as a JSON body, and turns the JSON reply into an SVoiceModel. Callers fill the two
 * fields through the setters before getPureJSON builds the body. parse replaces any reply whose id
 * is empty with a network-error model.
 */
package com.galvonex.assistant.net;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.assistant.net.model.ButtonClick;
import com.galvonex.assistant.net.model.SVoiceModel;
import com.galvonex.assistant.net.model.ServerClick;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;

public class SVoiceAssistantRequest extends PureJSONRequest<SVoiceModel> {

    private static final String INTENT_DETECT_V3 = "gateway/robot-assistant/v3/intentDetect";
    private static final String INTENT_DETECT_V2 = "gateway/robot-assistant/v2/intentDetect";

    private static final String KEY_SENTENCE = "sentence";
    private static final String KEY_BTN_CLICK = "buttonClick";

    /**
     * Null until setSentence is called; while null, the "sentence" key is left out of the body.
     */
    private String sentence;
    /**
     * Holds the click already converted to its server form, so getPureJSON only serializes it.
     */
    private ServerClick buttonClick;

    public SVoiceAssistantRequest(Response.ResponseCallback<SVoiceModel> responseCallback) {
        super(UrlUtils.buildUrl(INTENT_DETECT_V2), responseCallback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JsonObject body = new JsonObject();
        // Each key is written only when its field is set. With neither set the body is {}; with
        // only the sentence "hi" it is {"sentence":"hi"}.
        if (buttonClick != null) {
            body.add(KEY_BTN_CLICK, JsonHelper.getDefaultGson().toJsonTree(buttonClick));
        }

        if (sentence != null) {
            body.addProperty(KEY_SENTENCE, sentence);
        }
        return body.toString();
    }

    @Override
    protected SVoiceModel parse(String s) throws ParseException {
        LogUtil.d("SVoiceRequest", "返回结果为" + s);
        try {
            SVoiceModel model = JsonHelper.getDefaultGson().fromJson(s, SVoiceModel.class);

            // id为空时返回网络错误
            if (model != null && TextUtils.isEmpty(model.getId())) {
                return SVoiceModel.newNetworkErrorInstance();
            }

            return model != null ? model : null;
        } catch (Exception e) {
            // Any Gson failure, such as malformed JSON, reaches the network SDK as its
            // ParseException.
            throw new ParseException(e);
        }
    }

    public void setPerformBtnClick(ButtonClick buttonClick) {
        this.buttonClick = ServerClick.getServerClick(buttonClick);
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }
}
