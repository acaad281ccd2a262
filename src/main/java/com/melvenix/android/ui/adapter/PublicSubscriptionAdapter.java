package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.image.ImageLoaderUtils;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of public accounts one can subscribe to: avatar, name, signature and a subscribe button
 * (subscribe == 0 is an account already subscribed: the button shows that and does nothing). A tap
 * on the row opens the account's info.
 */
public class PublicSubscriptionAdapter extends RecyclerView.Adapter<PublicSubscriptionAdapter.Holder> {

    public interface OnActionListener {
        void onSubscribe(PersonDetail personDetail);

        void onOpenInfo(PersonDetail personDetail);
    }

    private final Context context;
    private List<PersonDetail> items = new ArrayList<PersonDetail>();
    private OnActionListener onActionListener;

    public PublicSubscriptionAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<PersonDetail> items) {
        this.items = items;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_public_subscription, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PersonDetail person = items.get(position);
        holder.name.setText(person.name);
        holder.note.setText(person.note);
        holder.note.setVisibility(TextUtils.isEmpty(person.note) ? View.GONE : View.VISIBLE);
        holder.avatar.setImageResource(R.drawable.common_img_people);
        ImageLoaderUtils.displayImage(context, person.getPhotoUrl(), holder.avatar);
        boolean subscribed = person.subscribe == 0;
        holder.subscribe.setEnabled(!subscribed);
        holder.subscribe.setText(subscribed ? R.string.public_subscription_subscribed : R.string.public_subscription_subscribe);
        holder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null && person.subscribe != 0) {
                    onActionListener.onSubscribe(person);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null) {
                    onActionListener.onOpenInfo(person);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView note;
        final Button subscribe;

        Holder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.public_subscription_avatar);
            name = (TextView) view.findViewById(R.id.public_subscription_name);
            note = (TextView) view.findViewById(R.id.public_subscription_note);
            subscribe = (Button) view.findViewById(R.id.public_subscription_btn);
        }
    }
}
