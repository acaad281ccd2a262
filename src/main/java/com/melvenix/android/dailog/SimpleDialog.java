/*
 * Shows a dialog with a title, a scrollable message and a single right button. initViews binds the
 * views and wires the button to dismiss the dialog and then call the stored listener.
 * setupSimpleDialog shows the dialog, hides the title, message or button whenever its text is
 * empty, and stores the listener.
 */
package com.melvenix.android.dailog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.logsdk.LogUtil;

public class SimpleDialog extends ConfirmDialog {

	protected TextView rightButton;
	
	protected DialogClickListener rightListener = null;

	public SimpleDialog(Context context) {
		super(context);
	}

	/**
	 * A failure from show() is only logged, and setup continues with the views initViews bound. A
	 * null listener leaves the button only dismissing the dialog.
	 */
	public void setupSimpleDialog(String title, String message,String rightButtonText,DialogClickListener rightListener) {
        try
        {
            show();
        }
        catch(Exception e)
        {
            LogUtil.info("MyDialog", "mydialog info error：" + e.getMessage());
        }
		
		if(TextUtils.isEmpty(title)) {
			setTitleVisibility(View.GONE);
		} else {
			setTitleVisibility(View.VISIBLE);
			setTitleText(title);
		}
		
		if(TextUtils.isEmpty(message)) {
			setContentVisibility(View.GONE);
		} else {
			setContentVisibility(View.VISIBLE);
			setContentText(message);
		}
		
		if(TextUtils.isEmpty(rightButtonText)) {
			setRightVisibility(View.GONE);
		} else {
			setRightVisibility(View.VISIBLE);
			setRightText(rightButtonText);
		}
		
		this.rightListener = rightListener;
	}
	
	/**
	 * Does nothing while rightButton is null, for example before initViews has bound it.
	 */
	public void setRightText(String text) {
		if(null != rightButton) {
			rightButton.setText(text);
		}
	}
	
	public void setRightVisibility(int visibility) {
		if(null != rightButton) {
			rightButton.setVisibility(visibility);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.mydialog_btn_hight;
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.mydialog_title);
		contentView = (TextView) findViewById(R.id.mydialog_content);
		contentView.setMovementMethod(new ScrollingMovementMethod());
		rightButton = (TextView) findViewById(R.id.mydialog_btn_right);
		
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// dismiss() is requested before the listener runs, so the listener is called after
				// the dialog has been told to close.
				dismiss();
				if (null != rightListener) {
					rightListener.onClick(view);
				}
			}
		});
	}
	

}
