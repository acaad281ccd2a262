/*
 * Closes the hosting page when JavaScript asks: dispose posts a task through postOnUi that
 * finishes the activity, and neither the request nor the response is read.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

public class CloseOperation extends BaseJsOperation {

    public CloseOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        postOnUi(new Runnable() {

			@Override
			public void run() {
				mActivity.finish();
			}
        	
        });
    }

}
