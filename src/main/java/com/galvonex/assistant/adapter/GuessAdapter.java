package com.galvonex.assistant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.assistant.callback.AssistantHost;
import com.galvonex.assistant.net.model.ButtonClick;
import com.galvonex.assistant.net.model.CardClickTextBean;

import java.util.List;

/**
 * The "you may want to ask" rows under a smart-FAQ card; a tap asks the robot with that row's event,
 * tagged with the card's id.
 */
public class GuessAdapter extends RecyclerView.Adapter<GuessAdapter.GuessViewHolder> {
    private final List<CardClickTextBean> list;
    private final String cardId;
    private final AssistantHost host;

    public GuessAdapter(List<CardClickTextBean> list, String cardId, AssistantHost host) {
        this.list = list;
        this.cardId = cardId;
        this.host = host;
    }

    @Override
    public GuessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuessViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_guess, parent, false));
    }

    @Override
    public void onBindViewHolder(GuessViewHolder holder, int position) {
        final CardClickTextBean bean = list.get(position);
        holder.text.setText(bean.getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonClick click = new ButtonClick();
                click.setEventType(bean.getEventType());
                click.setEventData(bean.getEventData());
                click.setId(cardId);
                host.handleButtonClick(click);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class GuessViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        GuessViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.tv_guess_text);
        }
    }
}
