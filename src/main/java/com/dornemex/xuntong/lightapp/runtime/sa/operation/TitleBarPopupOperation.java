/*
 * Closes the title bar's popup menu and hides its popup button when JavaScript asks. dispose needs
 * a TitleBar2 found through findInstance, then posts the changes through postOnUi. No response
 * data is written.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleBar2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

/**
 * 关闭标题栏弹出菜单并隐藏弹出按钮
 */
public class TitleBarPopupOperation extends BaseJsOperation {

	public TitleBarPopupOperation(Activity activity, Object... objects) {
		super(activity, objects);
	}

	@Override
	public void dispose(JsRequest2 request, JsResponse response)
			throws Exception {
		final TitleBar2 titleBar = findInstance(TitleBar2.class);
		// Without a TitleBar2 the request is rejected by throwing, before anything is posted.
		if (null == titleBar) {
			throw new IllegalArgumentException(ContextUtils.getString2(R.string.not_support_use_by_i_webview_titlebar));
		}
		postOnUi(new Runnable() {

			@Override
			public void run() {
				// getTitleBar and getPopUpWindow are each checked for null, and dismiss is called
				// only while the popup is showing.
				if (titleBar.getTitleBar() != null
						&& titleBar.getTitleBar().getPopUpWindow() != null
						&& titleBar.getTitleBar().getPopUpWindow().isShowing()){
					titleBar.getTitleBar().getPopUpWindow().dismiss();
				}
				// The popup button is hidden whether or not a popup was open.
				if (titleBar.getTitleBar() != null){
					titleBar.getTitleBar().setPopUpBtnStatus(View.GONE);
				}
			}
		});
	}

}
