/*
 * Backs a list of chat-message search results, one row per SearchInfo. Callers fill it page by
 * page with appendData and reset it with clearAllData, and each call triggers a redraw. getView
 * reuses row views through a ViewHolder kept in the view tag. It fills avatar and name according
 * to the sender, picks a date or time label, and shows either the highlighted match or the plain
 * message text. A tap on a row hands that row's SearchInfo to the listener given at construction.
 */
package com.galvonex.search.ingroup.chatrecord;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.TimeFormatUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.zennonia.yzj.R;
import com.galvonex.search.base.SearchPresenterHolder;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.ui.common.ContactInfoHolder;

import java.util.LinkedList;
import java.util.List;

public class SearchChatRecordAdapter extends BaseAdapter {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(SearchInfo item);
    }

    /**
     * Rows in display order; a position from the list view indexes straight into this list.
     */
    private List<SearchInfo> messageList = new LinkedList<>();
    private Context mContext;

    public SearchChatRecordAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        this.listener = listener;
    }

    public void clearAllData() {
        messageList.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds the page after any rows already held, so repeated calls build up results in arrival
     * order; an empty page still triggers a redraw.
     */
    public synchronized void appendData(List<SearchInfo> list) {
        messageList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a different message after clearAllData and a
        // new append.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchInfo chatMessage = messageList.get(position);
        ViewHolder viewHolder;
        // A row is inflated and its holder built only when the list view has no recycled view to
        // give; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_text_in_group_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //获取以及显示头像、名称
        if (Me.get().isCurrentMe(chatMessage.message.fromUserId)) {
            //是自己
            String mIconUrl = ImageLoaderUtils.withSpecParam(Me.get().photoUrl, 180);
            viewHolder.contactHolder.setAvatar(mIconUrl, Me.get().workStatus);
            viewHolder.contactHolder.setTitle(Me.get().name);
        } else {
            // The sender with this exact id is looked up like any other, but its avatar always
            // gets the size parameter, with no hasOpened check.
            if ("XT-10000".equals(chatMessage.message.fromUserId)) {
                //是系统消息的发信人
                PersonDetail pdetail = SearchPresenterHolder.getPresenter().getPersonDetail(chatMessage.message.fromUserId);
                // Without a person record the avatar and the name are both reset.
                if (pdetail == null) {
                    viewHolder.contactHolder.setAvatar(null, "");
                    viewHolder.contactHolder.setTitle("");
                } else {
                    if (!TextUtils.isEmpty(pdetail.name)) {
                        viewHolder.contactHolder.setTitle(pdetail.name);
                    }
                    String mIconUrl = ImageLoaderUtils.withSpecParam(pdetail.photoUrl, 180);
                    viewHolder.contactHolder.setAvatar(mIconUrl, pdetail.workStatus);
                }
            } else {
                //不是系统消息的发信人
                PersonDetail pdetail = SearchPresenterHolder.getPresenter().getPersonDetail(chatMessage.message.fromUserId);
                if (pdetail == null) {
                    viewHolder.contactHolder.setAvatar(null, "");
                    viewHolder.contactHolder.setTitle("");
                } else {
                    if (!TextUtils.isEmpty(pdetail.name)) {
                        viewHolder.contactHolder.setTitle(pdetail.name);
                    }
                    // Bit 2 of hasOpened decides this, and negative values count as unset. For
                    // example, 4 (binary 100) gives (4>>2)&1 = 1, so true; 3 gives 0, so false; -1
                    // gives false without shifting.
                    boolean closedAvatar = (pdetail.hasOpened < 0) ? false : (((pdetail.hasOpened >> 2) & 1) == 1 ? true : false);
                    String mIconUrl = ImageLoaderUtils.withSpecParam(pdetail.photoUrl, 180);
                    // When the flag is set, the raw photoUrl is used without the 180 size
                    // parameter.
                    if (closedAvatar)
                        mIconUrl = pdetail.photoUrl;
                    viewHolder.contactHolder.setAvatar(mIconUrl, pdetail.workStatus);
                }
            }
        }

        //时间处理
        String dateStr = TimeFormatUtils.formatDateLabel(chatMessage.message.sendTime);
        String todayStr = mContext.getString(R.string.search_file_today_text);
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = "Unknown";
        } else {
            if (!TextUtils.isEmpty(todayStr) && todayStr.equals(dateStr)) {
                //今天
                dateStr = TimeFormatUtils.formatTimeOfDay(chatMessage.message.sendTime);
            }
        }
        viewHolder.contactHolder.setTime(dateStr);

        String content = chatMessage.message.content;

        //是否有全文检索的高亮内容
        if (!TextUtils.isEmpty(content)) {
            // With full-text highlight data, the match is rendered as HTML coloured with fc5;
            // otherwise the raw content is shown.
            if (chatMessage.highlight != null && !chatMessage.highlight.isEmpty()) {
                String htmlStr =
                        SearchInfo.getHighLightToShowForHtml(
                                chatMessage.highlight,
                                mContext.getResources().getColor(R.color.fc5));
                viewHolder.contactHolder.setSubtitle(Html.fromHtml(htmlStr));
            } else {
                viewHolder.contactHolder.setSubtitle(content);
            }
        }

        // A new listener is set on each bind so that a recycled view reports the message it now
        // shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(chatMessage);
                }
            }
        });

        //处理分割线
        if (position == 0) {
            viewHolder.divider.setVisibility(View.GONE); //分割线
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE); //分割线
        }

        return convertView;
    }

    /**
     * Looks up the CommonListItem's contact holder and the divider once per inflated view, so
     * rebinding needs no further findViewById calls.
     */
    public class ViewHolder {

        ContactInfoHolder contactHolder;
        View divider;

        public ViewHolder(View view) {
            CommonListItem mListItem = (CommonListItem) view.findViewById(R.id.common_list_item);
            contactHolder = mListItem.getContactInfoHolder();

            divider = view.findViewById(R.id.common_item_withavatar_diverline);
        }

    }
}
