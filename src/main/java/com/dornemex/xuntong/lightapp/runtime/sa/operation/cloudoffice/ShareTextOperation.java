/*
 * Passes the page's text-share request to a TextShareListener on the UI thread.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.TextShareListener;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.TopTextShareData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation2;

public class ShareTextOperation extends BaseOperation2<TopTextShareData, TextShareListener> {

	@Override
	protected void executeWithListener(final TopTextShareData data, final TextShareListener listener) {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					// No success or failure callback is sent from here, with or without a
					// listener, so the page gets no reply from this operation.
					listener.shareText(data);
				}
			}

		});

	}

}
