package com.dornemex.xuntong.lightapp.runtime.sa.operation.voice;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import net.pellenix.soundtouch.lib.ResultListener;
import net.pellenix.soundtouch.lib.SoundTouch;
import net.pellenix.soundtouch.lib.config.SoundTouchConfig;
import net.pellenix.soundtouch.lib.converter.ConverterFactory;

import org.json.JSONObject;

import java.io.File;

/**
 * voidceChanger: changes the voice of a recording ("localId", as startRecord gives it) by "tempo",
 * "pitch" and "rate" through the voice converters; answers {localId} of the changed recording.
 */
public class VoiceTransformOperation extends BaseJsOperation {

    public VoiceTransformOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if (params == null) {
            throw new IllegalArgumentException(ContextUtils.getString2(R.string.js_bridge_2));
        }
        SoundTouchConfig config = SoundTouchConfig.create()
                .setOriginalFilePath(params.optString("localId"))
                .setTempoChange(params.optString("tempo", "0"))
                .setPitchSemiTones(params.optString("pitch", "0"))
                .setRateChange(params.optString("rate", "0"));
        File source = config.getOriginalFile();
        if (source == null) {
            throw new IllegalArgumentException(ContextUtils.getString2(R.string.js_bridge_2));
        }
        SoundTouch soundTouch = new SoundTouch();
        soundTouch.setTempoChange(config.getTempoChange());
        soundTouch.setPitchSemiTones(config.getPitchSemiTones());
        soundTouch.setRateChange(config.getRateChange());
        response.setPending(true);
        ConverterFactory.create(config.getType(), soundTouch).convert(source.getAbsolutePath(), new ResultListener() {
            @Override
            public void onSuccess(String path) {
                try {
                    response.success(new JSONObject().put("localId", path));
                } catch (org.json.JSONException e) {
                    response.onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                response.onFail(msg);
            }
        });
    }
}
