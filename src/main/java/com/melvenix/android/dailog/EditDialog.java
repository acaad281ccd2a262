/*
 * Shows a dialog with one text field and up to two buttons, and passes the typed text to whoever
 * handles a click. initViews binds the layout's views and wires the buttons; a setup call then
 * shows the dialog and fills in title, hint, content, input type, labels and listeners. Each
 * button dismisses the dialog, stores the field's text in the clicked view's tag, then calls its
 * listener, which reads the input through view.getTag().
 */
package com.melvenix.android.dailog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ClickUtils;
import com.galvonex.logsdk.LogUtil;

public class EditDialog extends ConfirmDialog {

	protected EditText editText;
	protected TextView leftButton;
	protected View divider;
	protected TextView rightButton;
	protected ImageView imageView;
    protected ProgressBar progressBar;
	
	protected DialogClickListener leftListener = null;
	protected DialogClickListener rightListener = null;
    private View imageArea;

	public EditDialog(Context context) {
		super(context);
		
	}
	
	/**
	 * show() runs first, and the view fields used after it are the ones assigned in initViews, so
	 * those must be bound by now. A failure from show() is only logged and the rest of the setup
	 * still runs. An empty left label hides the left button and its divider and gives the right
	 * button the single-button background. An empty right label hides the right button.
	 */
	public void setupEditDialog(String title, String hintString, String content, String leftButtonText,
			DialogClickListener leftListener, String rightButtonText, DialogClickListener rightListener,boolean isPassword) {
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
		
		if(!TextUtils.isEmpty(hintString)){
			editText.setHint(hintString);
		}
		if(!TextUtils.isEmpty(content)){
			// Setting text fires the watcher added in initViews, so prefilled content enables the
			// right button at once.
			editText.setText(content);
			ClickUtils.moveCursorToEnd(editText);
		}
		
		if(isPassword){
			// The password variation masks the typed characters; with false the input type is left
			// unchanged.
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}
		
		if(TextUtils.isEmpty(leftButtonText)) {
			setLeftVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			
			setRightBackground(R.drawable.selector_mydialog_btn_single);
		} else {
			setLeftVisibility(View.VISIBLE);
			setLeftText(leftButtonText);
		}
		
		if(TextUtils.isEmpty(rightButtonText)) {
			setRightVisibility(View.GONE);
		} else {
			setRightVisibility(View.VISIBLE);
			setRightText(rightButtonText);
		}
		
		this.leftListener = leftListener;
		this.rightListener = rightListener;
	}

    /**
     * Works like setupEditDialog, then, when showSecurityCode is true, shows the image area and
     * caps input at four characters. The filter is installed after the content was set, so it
     * limits later edits but does not cut a longer prefilled value.
     */
    public void setupEditDialogWithFilter(String title, String hintString, String content, String leftButtonText,
                                         DialogClickListener leftListener, String rightButtonText, DialogClickListener rightListener, boolean isPassword,
                                         boolean showSecurityCode) {
        setupEditDialog(title, hintString, content, leftButtonText, leftListener, rightButtonText, rightListener, isPassword);
        if (showSecurityCode) {
            imageArea.setVisibility(View.VISIBLE);
            InputFilter[] filters = {new InputFilter.LengthFilter(4)};
            editText.setFilters(filters);
        }
    }
	
	/**
	 * These label and visibility helpers do nothing while the matching field is null, for example
	 * before initViews has bound it.
	 */
	public void setLeftText(String text) {
		if(null != leftButton) {
			leftButton.setText(text);
		}
	}
	
	public void setRightText(String text) {
		if(null != rightButton) {
			rightButton.setText(text);
		}
	}
	
	
	public void setLeftVisibility(int visibility) {
		if(null != leftButton) {
			leftButton.setVisibility(visibility);
		}
	}
	
	public void setRightVisibility(int visibility) {
		if(null != rightButton) {
			rightButton.setVisibility(visibility);
		}
	}
	
	public void setRightBackground(int resouceId) {
		if(null != rightButton) {
			rightButton.setBackgroundResource(resouceId);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.mydialog_btn_edit;
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.mydialog_title);
		editText = (EditText) findViewById(R.id.mydialog_edit);
		leftButton = (TextView) findViewById(R.id.mydialog_btn_left);
		divider = findViewById(R.id.mydialog_btn_diver);
		rightButton = (TextView) findViewById(R.id.mydialog_btn_right);
		imageView = (ImageView) findViewById(R.id.mydialog_iv);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        imageArea = findViewById(R.id.mydialog_img_area);
		
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				// The tag is set before the listener runs, so the listener sees the text as it was
				// at the click.
				view.setTag(editText.getText().toString());
				if(null != leftListener) {
					leftListener.onClick(view);
				}
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				view.setTag(editText.getText().toString());
				if(null != rightListener) {
					rightListener.onClick(view);
				}
			}
		});
		
		// Starts disabled. afterTextChanged then enables it only while the field holds at least
		// one character: typing "a" enables it, and deleting back to "" disables it again.
		rightButton.setEnabled(false);
		editText.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				rightButton.setEnabled(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
	}

	/**
	 * Returns the view bound in initViews, or null before that, so callers can drive the image and
	 * the loading indicator themselves.
	 */
	public ImageView getImageView() {
		return imageView;
	}
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
