package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.melvenix.android.util.DensityUtils;
import com.pelrofen.sdk.BCRSDK;
import com.pelrofen.sdk.ContactInfo;

import java.io.File;

/**
 * scanBizCard: business card recognition. The user photographs the card; the business-card engine (BCRSDK)
 * reads it and the page gets the card's fields (ContactInfo as JSON), or the engine's error code.
 */
public class ScanBizCardOperation extends BaseJsOperation implements ActivityResultListener {
    private static final int[] LANGUAGES = {BCRSDK.ISLangOpt_Chinese_Simp, BCRSDK.ISLangOpt_English};
    private File photo;

    public ScanBizCardOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        response.setPending(true);
        photo = new File(mActivity.getCacheDir(), "bizcard_" + System.currentTimeMillis() + ".jpg");
        postOnUi(new Runnable() {
            @Override
            public void run() {
                DensityUtils.startCamera(mActivity, RequestCodes.SCAN_BIZ_CARD, photo);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RequestCodes.SCAN_BIZ_CARD) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onFail("");
            return true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                recognize();
            }
        }).start();
        return true;
    }

    private void recognize() {
        BCRSDK engine = BCRSDK.getInstance();
        File cache = mActivity.getCacheDir();
        int init = engine.InitEngine(mActivity, cache, BCRSDK.ISLangOpt_Chinese_Simp + "," + BCRSDK.ISLangOpt_English,
                cache.getAbsolutePath(), null);
        if (init != BCRSDK.SDK_INIT_OK) {
            callback.onFail("business card engine not ready (" + init + ")");
            return;
        }
        final ContactInfo[] card = new ContactInfo[1];
        int error = engine.RecognizeCard(photo.getAbsolutePath(), LANGUAGES, false, false, new BCRSDK.ResultCallback() {
            @Override
            public boolean onRecognize(int error, ContactInfo contactInfo) {
                card[0] = contactInfo;
                return true;
            }

            @Override
            public boolean onReceivePrecisedResult(int error, ContactInfo contactInfo) {
                return false;
            }

            @Override
            public boolean onImageProcessed(int error, String imagePath) {
                return false;
            }
        });
        if (error < 0 || card[0] == null) {
            callback.onFail("card not recognized (" + error + ")");
        } else {
            callback.success(card[0].toJSONObject());
        }
    }
}
