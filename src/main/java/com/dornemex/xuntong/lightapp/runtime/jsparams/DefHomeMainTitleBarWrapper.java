/*
 * Describes the buttons of a main title bar and turns each configured button's click into a
 * JavaScript callback. Fields are filled from outside. armClickListener then swaps each button's
 * default do-nothing listener for one that answers through the given JsResponse with that button's
 * callbackId. All armed buttons share that one response object, so every click dispatches it again
 * with new data.
 */
package com.dornemex.xuntong.lightapp.runtime.jsparams;

import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.request.IProguardKeeper;

import org.json.JSONException;
import org.json.JSONObject;

public class DefHomeMainTitleBarWrapper  implements IProguardKeeper{
    /**
     * One button's settings; until armed, its clickListener ignores clicks.
     */
    public static class TitleBarBtnParam implements IProguardKeeper{
        public String text;
        public String iconBase64;
        public String callbackId;
        public boolean visible;
        public int unReadCount = 0;
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };

    }

    public TitleBarBtnParam firstRight;
    public TitleBarBtnParam secondRight;

    public TitleBarBtnParam sendComment;
    public TitleBarBtnParam cancelComment;
    public boolean showComment;
    public TitleBarBtnParam title;

    /**
     * On each click builds {"callBackId": id}, sets the error field to "0" and dispatches a
     * success. putOpt skips a null callbackId, so the data is then {}.
     */
    private View.OnClickListener createTargetClickListener(final JsResponse jsResponse, final String callbackId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsResult = new JSONObject();
                try {
                    jsResult.putOpt("callBackId", callbackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsResponse.setError("0");
                jsResponse.success(jsResult);
            }
        };
    }


    /**
     * Call after the button fields are set. Null buttons are skipped, and title is never armed
     * here, so it keeps its empty listener.
     */
    public void armClickListener(JsResponse response) {
        if (firstRight != null) {
            firstRight.clickListener = createTargetClickListener(response, firstRight.callbackId);
        }
        if (secondRight != null) {
            secondRight.clickListener = createTargetClickListener(response, secondRight.callbackId);
        }
        if (sendComment != null) {
            sendComment.clickListener = createTargetClickListener(response, sendComment.callbackId);
        }
        if (cancelComment != null) {
            cancelComment.clickListener = createTargetClickListener(response, cancelComment.callbackId);
        }
    }
}
