/*
 * Shows a welcome line in the chat list: onCreateViewHolder inflates the welcome layout into a
 * ThirdWelcomeViewHolder, and onBindViewHolder casts the item to TextCardSourceAlt and copies its
 * text into the title view.
 */
package com.galvonex.assistant.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.assistant.net.cardsource.TextCardSourceAlt;

import yzj.multitype.ItemViewBinder;

public class ThirdWelcomeBinder extends ItemViewBinder {

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
      @NonNull Object textCardSource) {
    // The casts assume the binder is registered only for TextCardSourceAlt items and receives
    // holders made by createViewHolder.
    bindWelcome((ThirdWelcomeViewHolder) holder, (TextCardSourceAlt) textCardSource);
  }

  protected void bindWelcome(@NonNull ThirdWelcomeViewHolder holder,
      @NonNull TextCardSourceAlt textCardSource) {
    holder.welcomeTitle.setText(textCardSource.text);
  }

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected ThirdWelcomeViewHolder createViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ThirdWelcomeViewHolder(
        inflater.inflate(R.layout.item_assistant_third_welcome, parent, false));
  }

  /**
   * Caches the title view once per inflated item so that rebinding does not search the view tree
   * again.
   */
  static final class ThirdWelcomeViewHolder extends RecyclerView.ViewHolder {

    TextView welcomeTitle;

    public ThirdWelcomeViewHolder(View view) {
      super(view);
      welcomeTitle = view.findViewById(R.id.tv_welcome_title);
    }
  }
}
