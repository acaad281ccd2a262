/*
 * Ends the hosting page for JavaScript: dispose hands postOnUi a task that calls finish on the
 * activity, and it uses neither the request nor the response.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

public class FinishOperation extends BaseJsOperation {

    public FinishOperation(Activity activity) {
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
