/*
 * Shows the page's loading indicator on the UI thread through a LoadingListener and then reports
 * success; it is the counterpart of HideLoadingOperation.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.LoadingListener;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;

public class ShowLoadingOperation extends BaseOperation2<IProguard, LoadingListener> {


	@Override
	protected void executeWithListener(IProguard data, final LoadingListener listener) {
		// A null listener means no call is made and no reply is sent.
		if (listener != null) {
			mUiHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.showLoading();
					callbackSuccess(null);
				}
			});
		}
	}
}
