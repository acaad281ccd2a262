/*
 * Binds a smart-FAQ chat card from a VoiceModelCardSourceIota: a title, the answer text, an
 * optional list of suggested follow-ups, and a favor bar. onBindViewHolder casts the item and
 * fills the holder through bindSmartFaq, which leaves the sizing of the answer area to
 * AssistantViewUtils. The holder exposes its views for that sizing and is itself the click
 * listener that toggles the card between collapsed and expanded.
 */
package com.galvonex.assistant.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.assistant.adapter.GuessAdapter;
import com.galvonex.assistant.callback.AssistantHost;
import com.galvonex.assistant.net.cardsource.VoiceModelCardSourceIota;
import com.galvonex.assistant.net.model.CardClickTextBean;
import com.galvonex.assistant.net.model.CardRecommend;
import com.galvonex.assistant.net.model.SCardTypeDataBase;
import com.galvonex.assistant.net.model.SCardTypeSmartFaqBean;
import com.galvonex.assistant.ui.BottomFavorBar;
import com.galvonex.assistant.util.AssistantViewUtils;
import com.melvenix.android.util.ContextUtils;

import java.util.List;

import yzj.multitype.ItemViewBinder;

public class SmartFaqBinder extends ItemViewBinder {

  /**
   * Passed on to every GuessAdapter and to the favor bar so that their actions reach the hosting
   * screen.
   */
  private AssistantHost host;

  public SmartFaqBinder(AssistantHost host) {
    this.host = host;
  }

  private void bindRecommend(String sid, SmartFaqViewHolder holder, CardRecommend cardRecommend) {
    List<CardClickTextBean> list = cardRecommend.getList();
    // A new adapter is built on every bind, so a recycled holder shows only the current card's
    // suggestions; sid is the card model's id.
    GuessAdapter guessAdapter = new GuessAdapter(list, sid, host);
    holder.guessRecycler.setAdapter(guessAdapter);
    holder.guessTitle.setText(cardRecommend.getTitle());
  }

  private void bindFavorBar(@NonNull SmartFaqViewHolder holder,
      @NonNull VoiceModelCardSourceIota source) {
    holder.favorBar.bind(source, host);
  }

  @Override
  protected void onBindViewHolder(
      @NonNull RecyclerView.ViewHolder holder,
      @NonNull Object smartFaqCardSource) {
    // Both casts assume the binder is registered only for VoiceModelCardSourceIota items and that
    // the holder came from createViewHolder.
    bindSmartFaq((SmartFaqViewHolder) holder, (VoiceModelCardSourceIota) smartFaqCardSource);
  }

  protected void bindSmartFaq(
      @NonNull SmartFaqViewHolder holder,
      @NonNull VoiceModelCardSourceIota model) {

    // With no model, nothing is bound. Answer text and suggestions are bound only for
    // SCardTypeSmartFaqBean content, while the favor bar and title are bound for any model.
    if (model.model != null) {
      SCardTypeDataBase sCardTypeDataBase = model.model.getCard().getContent();
      if (sCardTypeDataBase instanceof SCardTypeSmartFaqBean) {
        SCardTypeSmartFaqBean sCardTypeSmartFaqBean = (SCardTypeSmartFaqBean) sCardTypeDataBase;
        holder.contentText
            .setText(sCardTypeSmartFaqBean.getContent());

        CardRecommend cardRecommend = sCardTypeSmartFaqBean.getRecommend();

        // The suggestion block is hidden when there is no recommendation, so a recycled holder
        // does not keep an earlier card's list visible.
        if (cardRecommend != null) {
          holder.guessLayout.setVisibility(View.VISIBLE);
          bindRecommend(model.model.getId(), holder, cardRecommend);
        } else {
          holder.guessLayout.setVisibility(View.GONE);
        }

        // Runs after the answer text and suggestion list are set, because it measures the card
        // with that content to decide whether to clamp it.
        AssistantViewUtils.bindExpandButton(holder);
      }
      bindFavorBar(holder, model);
      holder.titleText.setText(model.model.getTitle());
    }
  }

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected SmartFaqViewHolder createViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new SmartFaqViewHolder(
        inflater.inflate(R.layout.item_assistant_smart_faq, parent, false));
  }

  /**
   * Becomes expandLayout's click listener only when bindExpandButton finds the card at least as
   * tall as the collapsed height.
   */
  public static final class SmartFaqViewHolder extends RecyclerView.ViewHolder implements
      View.OnClickListener {

    private TextView contentText;
    private TextView guessTitle;
    private TextView titleText;
    private View guessLayout;
    public View moreLayout;
    public TextView expandText;
    RecyclerView guessRecycler;
    private BottomFavorBar favorBar;
    public View guessGap;
    public View cardContainer;
    public View expandLayout;
    public ImageView expandIcon;

    public SmartFaqViewHolder(View view) {
      super(view);
      contentText = view.findViewById(R.id.tv_content);
      guessTitle = view.findViewById(R.id.tv_guess);
      titleText = view.findViewById(R.id.tv_title);
      guessLayout = view.findViewById(R.id.ll_guess);
      moreLayout = view.findViewById(R.id.ll_more);
      expandText = view.findViewById(R.id.tv_expand);
      guessRecycler = view.findViewById(R.id.guessRV);
      favorBar = view.findViewById(R.id.bottomFavorBar);
      guessGap = view.findViewById(R.id.guessGap);
      cardContainer = view.findViewById(R.id.rl_card_container);
      expandLayout = view.findViewById(R.id.ll_expand);
      expandIcon = view.findViewById(R.id.iv_expand);

      // Set once here so that every GuessAdapter installed later reuses the same vertical layout
      // manager.
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
      guessRecycler.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v) {
      if (v == expandLayout) {
        // The label doubles as state: it shows the collapsed-state hint while collapsed, so
        // equality means the tap should expand and anything else means collapse.
        final String expandStr = expandText.getText().toString();
        boolean expand = TextUtils
            .equals(expandStr, ContextUtils.getString2(R.string.xlistview_footer_hint_normal));
        AssistantViewUtils.toggleExpand(expand, this);
      }
    }
  }
}
