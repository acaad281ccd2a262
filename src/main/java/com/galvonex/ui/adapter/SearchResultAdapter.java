package com.galvonex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvonex.domain.CustomerFollowBean;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * CRM customers found by a search (company and person in charge, with a follow-up button), then
 * the footer views added, such as the loading footer. The customer list is the screen's own,
 * changed by it before notifyDataSetChanged.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ResultListener {
        void onItemClick(int position);

        void onFollowClick(int position);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final List<CustomerFollowBean> customers;
    private final ResultListener listener;
    private final List<View> footers = new ArrayList<>();

    public SearchResultAdapter(List<CustomerFollowBean> customers, ResultListener listener) {
        this.customers = customers;
        this.listener = listener;
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    private int customerCount() {
        return customers == null ? 0 : customers.size();
    }

    @Override
    public int getItemCount() {
        return customerCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < customerCount() ? TYPE_ITEM : TYPE_FOOTER + (position - customerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType >= TYPE_FOOTER ? footers.get(viewType - TYPE_FOOTER)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_item_crm_customer, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position >= customerCount()) {
            return;
        }
        CustomerFollowBean customer = customers.get(position);
        ((TextView) holder.itemView.findViewById(R.id.ui_customer_name)).setText(customer.companyName);
        ((TextView) holder.itemView.findViewById(R.id.ui_customer_person)).setText(customer.responsiblePersonName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // the follow state (CustomerFollowBean.status): 1 followed, 3 waiting for approval
        TextView follow = (TextView) holder.itemView.findViewById(R.id.ui_customer_follow);
        follow.setText(customer.status == 1 ? R.string.ui_customer_followed
                : customer.status == 3 ? R.string.ui_customer_follow_applying : R.string.ui_customer_follow);
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(holder.getAdapterPosition());
                }
            }
        });
    }
}
