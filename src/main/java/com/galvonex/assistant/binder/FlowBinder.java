package com.galvonex.assistant.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.assistant.net.cardsource.VoiceModelCardSourceIota;
import com.galvonex.assistant.net.model.SCardTypeDataBase;
import com.galvonex.assistant.net.model.SCardTypeFlowBean;
import com.galvonex.assistant.util.AssistantViewUtils;

import yzj.multitype.ItemViewBinder;

/**
 * Binds a "billInfo" (flow) card: up to five rows of label and value.
 */
public class FlowBinder extends ItemViewBinder {

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object source) {
    VoiceModelCardSourceIota card = (VoiceModelCardSourceIota) source;
    if (card.model == null || card.model.getCard() == null) {
      return;
    }
    FlowViewHolder flowHolder = (FlowViewHolder) holder;
    flowHolder.title.setText(card.model.getTitle());
    SCardTypeDataBase content = card.model.getCard().getContent();
    if (content instanceof SCardTypeFlowBean) {
      AssistantViewUtils.bindFlow(flowHolder, (SCardTypeFlowBean) content);
    }
  }

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new FlowViewHolder(inflater.inflate(R.layout.item_assistant_flow, parent, false));
  }

  public static final class FlowViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    public View row1, row2, row3, row4, row5;
    public TextView leftTitle1, leftTitle2, leftTitle3, leftTitle4, leftTitle5;
    public TextView rightContent1, rightContent2, rightContent3, rightContent4, rightContent5;

    public FlowViewHolder(View view) {
      super(view);
      title = view.findViewById(R.id.tv_title);
      row1 = view.findViewById(R.id.ll_flow_row1);
      row2 = view.findViewById(R.id.ll_flow_row2);
      row3 = view.findViewById(R.id.ll_flow_row3);
      row4 = view.findViewById(R.id.ll_flow_row4);
      row5 = view.findViewById(R.id.ll_flow_row5);
      leftTitle1 = view.findViewById(R.id.tv_flow_left1);
      leftTitle2 = view.findViewById(R.id.tv_flow_left2);
      leftTitle3 = view.findViewById(R.id.tv_flow_left3);
      leftTitle4 = view.findViewById(R.id.tv_flow_left4);
      leftTitle5 = view.findViewById(R.id.tv_flow_left5);
      rightContent1 = view.findViewById(R.id.tv_flow_right1);
      rightContent2 = view.findViewById(R.id.tv_flow_right2);
      rightContent3 = view.findViewById(R.id.tv_flow_right3);
      rightContent4 = view.findViewById(R.id.tv_flow_right4);
      rightContent5 = view.findViewById(R.id.tv_flow_right5);
    }
  }
}
