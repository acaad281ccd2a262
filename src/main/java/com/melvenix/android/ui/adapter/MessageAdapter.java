package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.holder.ChatImageLoader;
import com.galvonex.utils.TimeUtils;
import com.melvenix.android.domain.Attachment;
import com.melvenix.android.domain.CommonSession;
import com.melvenix.android.util.EmojiHelper;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.truba.touchgallery.bean.Picture;

/**
 * Rows of a message thread held as time groups (oldest group first, each group in time order):
 * my messages on the right, others' on the left, the first row of a group headed by its time.
 * A row in state 1 shows it is being sent, a row of mine in state 3 that sending failed.
 */
public class MessageAdapter extends BaseAdapter {

    /** Taps on the parts of a message row. */
    public interface MessageActionListener {
        void onAvatarClick(View view, CommonSession session);

        void onAvatarLongClick(View view, CommonSession session);

        /** The bubble. */
        void onMessageClick(View view, CommonSession session);

        /** The bubble; true when the press was handled. */
        boolean onMessageLongClick(View view, CommonSession session);

        /** The line naming the message's pictures and files. */
        void onContentClick(View view, CommonSession session);

        /** The line naming where the message came from (its feature name). */
        void onStatusClick(View view, CommonSession session);

        /** The failed-send mark. */
        void onRetryClick(View view, CommonSession session);
    }

    private static final int TYPE_OTHER = 0;
    private static final int TYPE_ME = 1;
    private static final String EMOJI_REGEX = "\\[\\S*?\\]";

    private final Context context;
    private final TreeMap<Long, ArrayList<CommonSession>> groups;
    private final MessageActionListener listener;
    private final List<CommonSession> rows = new ArrayList<CommonSession>();
    /** Indexes in rows of the first message of each group. */
    private final List<Integer> groupStarts = new ArrayList<Integer>();

    public MessageAdapter(Context context, TreeMap<Long, ArrayList<CommonSession>> groups,
                          MessageActionListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    /** Takes the groups' current content, then redraws. */
    public void refresh() {
        rows.clear();
        groupStarts.clear();
        synchronized (groups) {
            for (Map.Entry<Long, ArrayList<CommonSession>> entry : groups.entrySet()) {
                if (entry.getValue().isEmpty()) {
                    continue;
                }
                groupStarts.add(rows.size());
                rows.addAll(entry.getValue());
            }
        }
        super.notifyDataSetChanged();
    }

    /** Same as refresh: the groups may have changed under the rows. */
    @Override
    public void notifyDataSetChanged() {
        refresh();
    }

    /**
     * Called while a row that is being sent is bound, with the spinner it shows.
     */
    protected void onSendingRowBound(ProgressBar progress) {
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public CommonSession getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).mType == CommonSession.MessageType.ME ? TYPE_ME : TYPE_OTHER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean mine = getItemViewType(position) == TYPE_ME;
        Holder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(mine ? R.layout.message_right_frame : R.layout.message_left_frame,
                    parent, false);
            holder = new Holder(convertView);
            ViewGroup bubble = (ViewGroup) convertView.findViewById(R.id.message_content);
            View content = inflater.inflate(mine ? R.layout.message_right_text_item : R.layout.message_left_text_item,
                    bubble, false);
            bubble.addView(content);
            holder.bubble = bubble;
            holder.text = (TextView) content.findViewById(R.id.im_text);
            holder.attachments = (TextView) content.findViewById(R.id.im_reply);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bind(holder, rows.get(position), position, mine);
        return convertView;
    }

    private void bind(Holder holder, final CommonSession session, int position, boolean mine) {
        if (groupStarts.contains(position)) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(TimeUtils.formatDate(new Date(session.mCreate)));
        } else {
            holder.time.setVisibility(View.GONE);
        }

        holder.avatar.setImageResource(R.drawable.im_avatar_placeholder);
        ChatImageLoader.load(holder.avatar, session.mUser != null ? session.mUser.profileImageUrl : null);
        String name = session.mUser != null ? session.mUser.screenName : null;
        holder.name.setVisibility(!mine && !TextUtils.isEmpty(name) ? View.VISIBLE : View.GONE);
        holder.name.setText(name);

        holder.text.setText(EmojiHelper.toEmojiSpannable(context, session.mText, EMOJI_REGEX));
        String files = attachmentNames(session);
        holder.attachments.setVisibility(files.length() > 0 ? View.VISIBLE : View.GONE);
        holder.attachments.setText(files);

        holder.footer.setVisibility(TextUtils.isEmpty(session.mFeatureName) ? View.GONE : View.VISIBLE);
        holder.footer.setText(session.mFeatureName);

        boolean sending = session.mMsgState == 1;
        holder.sending.setVisibility(sending ? View.VISIBLE : View.GONE);
        if (sending) {
            onSendingRowBound(holder.sending);
        }
        holder.failed.setVisibility(mine && session.mMsgState == 3 ? View.VISIBLE : View.GONE);

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAvatarClick(v, session);
            }
        });
        holder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onAvatarLongClick(v, session);
                return true;
            }
        });
        holder.bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageClick(v, session);
            }
        });
        holder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onMessageLongClick(v, session);
            }
        });
        holder.attachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContentClick(v, session);
            }
        });
        holder.footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStatusClick(v, session);
            }
        });
        holder.failed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetryClick(v, session);
            }
        });
    }

    /** The names of the message's pictures and files, one a line. */
    private static String attachmentNames(CommonSession session) {
        StringBuilder sb = new StringBuilder();
        if (session.mPhotos != null) {
            for (Picture picture : session.mPhotos) {
                append(sb, picture.fileName);
            }
        }
        if (session.mAttachments != null) {
            for (Attachment attachment : session.mAttachments) {
                append(sb, attachment.getFileName());
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(name);
    }

    private static class Holder {
        final TextView time;
        final ImageView avatar;
        final TextView name;
        final TextView footer;
        final ProgressBar sending;
        final ImageView failed;
        ViewGroup bubble;
        TextView text;
        TextView attachments;

        Holder(View itemView) {
            time = (TextView) itemView.findViewById(R.id.im_time);
            avatar = (ImageView) itemView.findViewById(R.id.im_avatar);
            name = (TextView) itemView.findViewById(R.id.im_name);
            footer = (TextView) itemView.findViewById(R.id.im_footer);
            sending = (ProgressBar) itemView.findViewById(R.id.im_sending);
            failed = (ImageView) itemView.findViewById(R.id.im_send_failed);
        }
    }
}
