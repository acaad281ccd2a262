/*
 * Asks the host page to refresh through a RefreshListener on the UI thread, then reports success
 * to the caller.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

import com.dornemex.xuntong.lightapp.runtime.page.RefreshListener;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;

public class RefreshPageOperation extends BaseOperation2<IProguard, RefreshListener> {

	@Override
	protected void executeWithListener(IProguard data, final RefreshListener listener) {
		// Without a listener nothing is posted and the caller gets no reply.
		if (listener != null) {
			mUiHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.refresh();
					callbackSuccess(null);
				}
			});
		}
	}
}
