/*
 * An update prompt dialog that also listens for upgrade progress. Texts set before showing are
 * buffered in strings because the views exist only after onCreate. showDialog records forceUpdate
 * and sets cancelability before show(), since onCreate reads that flag. Clicks on the checkbox
 * store the ignoreUpdate preference, while any other click cancels the dialog, and every click is
 * forwarded to ButtonClickListener with the checkbox state. Progress messages replace the confirm
 * button's label.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.upgrade.UpgradeProgressListener;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.MixedModeChecker;

/**
 * 描述：新版本提示对话框
 */
public class UpdateAppDialog extends Dialog implements View.OnClickListener, UpgradeProgressListener {

	private ButtonClickListener listener;
	private boolean forceUpdate;
	private Button confirmButton;
	private Button cancelButton;
	private TextView latestVersionView;
	private TextView latestVersionSizeView;
	private TextView updateInfoView;
	private CheckBox checkBox;
	private boolean showCheckBox = true;
	/**
	 * Buffered until onCreate copies them into the views, so set them before the first show.
	 */
	private String latestVersionText = "";
	private String updateInfoText = "";
	private Context context;
	public UpdateAppDialog(Context context, int theme, ButtonClickListener listener, boolean showCheck){
		super(context, theme);
		this.listener = listener;
		this.showCheckBox = showCheck;
		this.context = context;
	}
	
	/**
	 * Must run before the dialog's first creation, because onCreate reads forceUpdate. A forced
	 * update also blocks back-key cancel.
	 */
	public void showDialog(boolean forceUpdate){
		this.forceUpdate = forceUpdate;
		setCanceledOnTouchOutside(false);
		setCancelable(!forceUpdate);
		show();
	}
	/**
	 * confirmButton exists only after onCreate, so call this after showing.
	 */
	public void setConfirmText(String text){
		confirmButton.setText(text);
	}
	public void setLatestVersion(String version){
		latestVersionText = String.format(context.getString(R.string.ext_7), version);
	}
	public void setUpdateInfo(String info){
		updateInfoText = info;
	}
	
	@Override
	public void onClick(View v) {
		// The listener receives both checkbox and button clicks, and it must tell them apart by
		// v.getId().
		if(v.getId() == R.id.check_btn){
			PreferenceStore.getInstance().putBoolean("ignoreUpdate", checkBox.isChecked()?true:false);
		}else{
			cancel();
		}
		listener.onClick(v, checkBox.isChecked());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_app);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		cancelButton = (Button) findViewById(R.id.cancle_btn);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		latestVersionView = (TextView) findViewById(R.id.latest_version);
		latestVersionView.setText(latestVersionText);
		latestVersionSizeView = (TextView) findViewById(R.id.latest_version_size);
		updateInfoView = (TextView) findViewById(R.id.update_info);
		updateInfoView.setText(updateInfoText);
		updateInfoView.setMovementMethod(new ScrollingMovementMethod());
		checkBox = (CheckBox) findViewById(R.id.check_btn);
		checkBox.setOnClickListener(this);
		if(!showCheckBox){
			findViewById(R.id.checkLayout).setVisibility(View.GONE);
		}
		// In mixed mode a forced update hides the checkbox row and the cancel button, leaving
		// confirm as the only choice.
		if(MixedModeChecker.isMixed()&& forceUpdate){
			checkBox.setChecked(false);
			findViewById(R.id.checkLayout).setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Caps the info text at 40% of the display height, so on a 1920-pixel screen it is 768. It
	 * needs onCreate to have run.
	 */
	public void limitInfoHeight(){
		WindowManager wm = (WindowManager) context
		        .getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		updateInfoView.setMaxHeight((int)((double)height*0.4));
	}
	
	public interface ButtonClickListener{
		/**
		 * 点击事件
		 * @param checked 是否‘不在提示’按钮是否选中
		 */
		public void onClick(View v, boolean checked);
	}

	@Override
	public void onProgress(final String message, final int progress) {
		// post runs the change on the button's UI thread queue, where views may be touched.
		confirmButton.post(new Runnable() {
			
			@Override
			public void run() {
				if(!isShowing() || TextUtils.isEmpty(message)) {
					return;
				}
				String current = confirmButton.getText().toString();
				String updateDialog_Positive = ContextUtils.getString2(R.string.updateapp_dialog_Positive);
				// While the label holds a percentage, a message equal to the default positive
				// label is ignored, so progress text is not replaced by it.
				if(!TextUtils.isEmpty(current) && current.contains("%") && TextUtils.equals(updateDialog_Positive, message)) {
					return;
				}
				confirmButton.setText(message);

			}
		});
	}
}
