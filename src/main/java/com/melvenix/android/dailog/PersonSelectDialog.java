package com.melvenix.android.dailog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.zennonia.yzj.R;

import java.util.List;

/**
 * NormalDialog that also lists the chosen persons' names under the message; the left button's
 * text gets btnLeftAppendText appended (e.g. a count).
 */
public class PersonSelectDialog extends NormalDialog {

	private TextView personsView;

	public PersonSelectDialog(Context context) {
		super(context);
	}

	public void setup(String title, String subTitle, int type, List<PersonDetail> personDetails,
			String leftButtonText, String rightButtonText, DialogClickListener leftListener,
			String btnLeftAppendText, DialogClickListener rightListener) {
		String left = leftButtonText;
		if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(btnLeftAppendText)) {
			left = left + btnLeftAppendText;
		}
		setupTwoButtons(title, subTitle, left, leftListener, rightButtonText, rightListener);
		if (personsView == null) {
			return;
		}
		StringBuilder names = new StringBuilder();
		if (personDetails != null) {
			for (PersonDetail p : personDetails) {
				if (p == null || TextUtils.isEmpty(p.name)) {
					continue;
				}
				if (names.length() > 0) {
					names.append("、");
				}
				names.append(p.name);
			}
		}
		personsView.setText(names);
		personsView.setVisibility(names.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_dialog_person_select;
	}

	@Override
	public void initViews() {
		super.initViews();
		personsView = (TextView) findViewById(R.id.mydialog_persons);
	}
}
