package com.galvonex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.contact.status.domain.StatusInfo;

import java.util.List;

/**
 * Rows of work statuses: emoji and text, a check on the selected one, and an edit button on the
 * user's own (custom) statuses.
 */
public class StatusListAdapter extends BaseAdapter {

    public interface OnEditClickListener {
        void onEditClick(int pos, StatusInfo statusInfo);
    }

    private final Context context;
    private final List<StatusInfo> statusList;
    private StatusInfo selectedStatus;
    private OnEditClickListener onEditClickListener;

    public StatusListAdapter(Context context, List<StatusInfo> statusList) {
        this.context = context;
        this.statusList = statusList;
    }

    public void setSelectedStatus(StatusInfo selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.onEditClickListener = listener;
    }

    @Override
    public int getCount() {
        return statusList == null ? 0 : statusList.size();
    }

    @Override
    public Object getItem(int position) {
        return statusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
            ImageView edit = new ImageView(context);
            edit.setImageResource(android.R.drawable.ic_menu_edit);
            row.addView(edit);
        }
        final StatusInfo status = statusList.get(position);
        String emoji = status.getEmoji();
        ((TextView) row.getChildAt(0)).setText(TextUtils.isEmpty(emoji) ? status.getStatus() : emoji + " " + status.getStatus());
        boolean selected = selectedStatus != null && selectedStatus.equals(status);
        ((TextView) row.getChildAt(1)).setText(selected ? "\u2713" : "");
        View edit = row.getChildAt(2);
        edit.setVisibility(StatusInfo.CUSTOMER.equals(status.getType()) ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditClickListener != null) {
                    onEditClickListener.onEditClick(position, status);
                }
            }
        });
        return row;
    }
}
