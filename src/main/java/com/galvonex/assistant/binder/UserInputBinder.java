/*
 * Shows text the user entered as a chat row: onCreateViewHolder inflates the user-input layout
 * into a UserInputViewHolder, and onBindViewHolder casts the item to TextCardSource and puts its
 * text in the row.
 */
package com.galvonex.assistant.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.assistant.net.cardsource.TextCardSource;

import yzj.multitype.ItemViewBinder;

public class UserInputBinder extends ItemViewBinder {

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
      @NonNull Object textCardSource) {
    // Expects TextCardSource items only; any other item type fails the cast.
    bindText((UserInputViewHolder) holder, (TextCardSource) textCardSource);
  }

  protected void bindText(@NonNull UserInputViewHolder holder,
      @NonNull TextCardSource textCardSource) {
    holder.inputText.setText(textCardSource.text);
    // The same layout is used by UserInputClickBinder, which uses the icon to send the row's text
    // through the host; plain input rows hide it on every bind.
    holder.iconView.setVisibility(View.GONE);
  }

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected UserInputViewHolder createViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new UserInputViewHolder(
        inflater.inflate(R.layout.item_assistant_user_input, parent, false));
  }

  static final class UserInputViewHolder extends RecyclerView.ViewHolder {

    TextView inputText;
    ImageView iconView;

    public UserInputViewHolder(View view) {
      super(view);
      inputText = view.findViewById(R.id.tv_input_text);
      iconView = view.findViewById(R.id.iv_icon);
    }

  }

}
