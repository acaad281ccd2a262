package com.galvonex.im.chat.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.zennonia.yzj.R;

/**
 * The line under a message: its translation when it has one, otherwise nothing. In select mode a
 * selected message shows as checked.
 */
public class ChatFooterHelper {

    private final TextView footer;
    private final View check;

    public ChatFooterHelper(View itemView) {
        this.footer = (TextView) itemView.findViewById(R.id.im_footer);
        this.check = itemView.findViewById(R.id.im_select);
    }

    public void bindFooter(RecMessageItem item, ChatParams params) {
        if (footer != null) {
            if (!TextUtils.isEmpty(item.translation)) {
                footer.setVisibility(View.VISIBLE);
                footer.setText(item.translation);
            } else {
                footer.setVisibility(View.GONE);
            }
        }
        if (check != null) {
            boolean selectMode = params != null && params.selectMode;
            check.setVisibility(selectMode && item.msgType != 9 ? View.VISIBLE : View.GONE);
            check.setSelected(selectMode && params.selectedList.contains(item));
        }
    }
}
