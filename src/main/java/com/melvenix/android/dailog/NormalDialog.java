/*
 * Shows a message dialog with a title, scrollable content and up to three buttons: left, center
 * and right. initViews binds the views, starts the center button and its divider hidden, and wires
 * each button to dismiss the dialog and then call its listener with the clicked view.
 * setupTwoButtons and setupAndAlignLeft both route through setupThreeButtons with no center
 * button. Content gravity and max lines are stored by their setters and applied only inside
 * setupThreeButtons, so they must be set before that call.
 */
package com.melvenix.android.dailog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.logsdk.LogUtil;

public class NormalDialog extends ConfirmDialog {

	protected TextView leftButton;
	protected View divider;
	protected TextView rightButton;
	protected DialogClickListener leftListener = null;
	protected DialogClickListener rightListener = null;
	
	protected TextView centerButton;
	protected View centerDivider;
	protected DialogClickListener centerListener = null;
	
	/**
	 * setupThreeButtons applies this to the content view on every call. It defaults to centered.
	 */
	private int contentGravity = Gravity.CENTER;
	/**
	 * Zero means no limit was set, so setupThreeButtons leaves the view's max lines as they are. A
	 * value of 5 caps the content at five visible lines, and the rest scrolls through the movement
	 * method set in initViews.
	 */
	private int contentMaxLines = 0;

	public NormalDialog(Context context) {
		super(context);
	}

	/**
	 * Here gravity goes to the title, not the content. This path applies neither the stored
	 * content gravity nor the max lines. An empty message sets the content text to "" without
	 * changing its visibility, whereas setupThreeButtons hides it.
	 */
	public void setupWithGravity(String title, int gravity,String message,
			String leftButtonText, DialogClickListener leftListener,
			String rightButtonText, DialogClickListener rightListener) {
		try
		{
			show();
		}
		catch(Exception e)
		{
			LogUtil.info("MyDialog", "mydialog info error：" + e.getMessage());
		}
		if (TextUtils.isEmpty(title)) {
			setTitleVisibility(View.GONE);
		} else {
			setTitleVisibility(View.VISIBLE);
			setTitleText(title);
		}
		
		setTitleGravity(gravity);

		if (TextUtils.isEmpty(message)) {
			setContentText("");
		} else {
			setContentVisibility(View.VISIBLE);
			setContentText(message);
		}
		
		// An empty left label hides the left button and its divider and gives the right button the
		// background meant for a lone button.
		if (TextUtils.isEmpty(leftButtonText)) {
			setLeftVisibility(View.GONE);
			divider.setVisibility(View.GONE);

			setRightBackground(R.drawable.selector_mydialog_btn_single);
		} else {
			setLeftVisibility(View.VISIBLE);
			setLeftText(leftButtonText);
		}
		
		if (TextUtils.isEmpty(rightButtonText)) {
			setRightVisibility(View.GONE);
		} else {
			setRightVisibility(View.VISIBLE);
			setRightText(rightButtonText);
		}

		this.leftListener = leftListener;
		this.rightListener = rightListener;
	}

	
	public void setupTwoButtons(String title, String message,String leftButtonText,DialogClickListener leftListener,
			String rightButtonText,DialogClickListener rightListener) {
		// Passing null for the center text and listener makes setupThreeButtons hide the center
		// button and its divider.
		setupThreeButtons(title, message, leftButtonText, leftListener, null, null, rightButtonText, rightListener);
	}
	
	public void setupThreeButtons(String title, String message,String leftButtonText,DialogClickListener leftListener,
			String centerButtonText,DialogClickListener centerListener,
			String rightButtonText,DialogClickListener rightListener) {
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
		
		if(TextUtils.isEmpty(leftButtonText)) {
			setLeftVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			
			setRightBackground(R.drawable.selector_mydialog_btn_single);
		} else {
			setLeftVisibility(View.VISIBLE);
			setLeftText(leftButtonText);
		}
		
		// The center divider is shown and hidden together with the center button, so no stray
		// separator remains when there is no center label.
		if(TextUtils.isEmpty(centerButtonText)) {
			setCenterVisibility(View.GONE);
			centerDivider.setVisibility(View.GONE);
		} else {
			setCenterVisibility(View.VISIBLE);
			centerDivider.setVisibility(View.VISIBLE);
			setCenterText(centerButtonText);
		}
		
		if(TextUtils.isEmpty(rightButtonText)) {
			setRightVisibility(View.GONE);
		} else {
			setRightVisibility(View.VISIBLE);
			setRightText(rightButtonText);
		}
		
		contentView.setGravity(contentGravity);
		if (this.contentMaxLines != 0) {
			contentView.setMaxLines(this.contentMaxLines);
		}
		this.leftListener = leftListener;
		this.centerListener = centerListener;
		this.rightListener = rightListener;
	}

	public void setupAndAlignLeft(String title, String message,String leftButtonText,DialogClickListener leftListener,
			String rightButtonText,DialogClickListener rightListener) {
		setupThreeButtons(title, message, leftButtonText, leftListener, null, null, rightButtonText, rightListener);
		// Runs after setupThreeButtons so that left alignment replaces the stored content gravity
		// that was just applied.
		alignContentLeft();
	}
	
	/**
	 * These setters do nothing while the button field is null, for example before initViews has
	 * bound it.
	 */
	public void setLeftText(String text) {
		if (null != leftButton) {
			leftButton.setText(text);
		}
	}

	public void setRightText(String text) {
		if (null != rightButton) {
			rightButton.setText(text);
		}
	}

	public void setLeftVisibility(int visibility) {
		if (null != leftButton) {
			leftButton.setVisibility(visibility);
		}
	}

	public void setRightVisibility(int visibility) {
		if (null != rightButton) {
			rightButton.setVisibility(visibility);
		}
	}

	public void setRightBackground(int resouceId) {
		if (null != rightButton) {
			rightButton.setBackgroundResource(resouceId);
		}
	}
	
	/**
	 * Only stores the value; it takes effect at the next setupThreeButtons call.
	 */
	public void setContentGravity(int gravity) {
		this.contentGravity = gravity;
	}
	
	public void setContentMaxLines(int maxLines) {
		this.contentMaxLines = maxLines;
	}
	
	public void setCenterVisibility(int visibility) {
		if(null != centerButton) {
			centerButton.setVisibility(visibility);
		}
	}
	
	public void setCenterText(String text) {
		if(null != centerButton) {
			centerButton.setText(text);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.mydialog_btn_normal;
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.mydialog_title);
		contentView = (TextView) findViewById(R.id.mydialog_content);
		// Lets content that overflows the view be scrolled within it.
		contentView.setMovementMethod(new ScrollingMovementMethod());
		
		leftButton = (TextView) findViewById(R.id.mydialog_btn_left);
		centerDivider = findViewById(R.id.mydialog_btn_diver1);
		centerButton = (TextView) findViewById(R.id.mydialog_btn_center);
		divider = findViewById(R.id.mydialog_btn_diver);
		rightButton = (TextView) findViewById(R.id.mydialog_btn_right);
		
		// Hidden by default, so a dialog without a center label shows only the left and right
		// buttons. setupThreeButtons turns both back on when a center label is given.
		centerDivider.setVisibility(View.GONE);
		centerButton.setVisibility(View.GONE);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				if (null != leftListener) {
					leftListener.onClick(view);
				}
			}
		});

		centerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				if (null != centerListener) {
					centerListener.onClick(view);
				}
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				if (null != rightListener) {
					rightListener.onClick(view);
				}
			}
		});
	}

	public void alignContentLeft(){
		if(contentView != null){
			contentView.setGravity(Gravity.LEFT);
		}
	}
	
}
