package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.domain.ExclusiveRedPacketPerson;
import com.melvenix.android.domain.RedPacket;
import com.zennonia.yzj.R;

import java.util.List;

/**
 * The opened red packet: who sent it, its greeting (the remark when the packet has none), its
 * type and its state; the close view dismisses it.
 */
public class RedPacketDialog extends Dialog {

	private final String remark;
	private final int viewType;
	private final String time;
	private TextView senderView;
	private TextView messageView;
	private TextView statusView;
	private TextView timeView;

	public RedPacketDialog(Context context, String remark, int viewType, String time) {
		super(context);
		this.remark = remark;
		this.viewType = viewType;
		this.time = time;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_dialog_redpacket);
		senderView = (TextView) findViewById(R.id.redpacket_sender);
		messageView = (TextView) findViewById(R.id.redpacket_message);
		statusView = (TextView) findViewById(R.id.redpacket_status);
		timeView = (TextView) findViewById(R.id.redpacket_time);
		findViewById(R.id.redpacket_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setup(String type, PersonDetail openUser, RedPacket redPacket, RecMessageItem item,
			List<ExclusiveRedPacketPerson> recPersons, String remark) {
		senderView.setText(openUser != null ? openUser.name : "");
		String message = redPacket != null ? redPacket.message : null;
		messageView.setText(!TextUtils.isEmpty(message) ? message : (remark != null ? remark : this.remark));
		StringBuilder status = new StringBuilder();
		if (redPacket != null) {
			if (!TextUtils.isEmpty(redPacket.typeName)) {
				status.append(redPacket.typeName);
			}
			if (redPacket.status == RedPacket.STATUS_EXPIRE) {
				status.append(' ').append(getContext().getString(R.string.ui_redpacket_expired));
			} else if (redPacket.status == RedPacket.STATUS_OVER) {
				status.append(' ').append(getContext().getString(R.string.ui_redpacket_over));
			} else if (!TextUtils.isEmpty(redPacket.amount)) {
				status.append(' ').append(redPacket.amount);
			}
		} else if (type != null) {
			status.append(type);
		}
		statusView.setText(status.toString().trim());
		timeView.setText(time != null ? time : (item != null ? item.sendTime : ""));
	}
}
