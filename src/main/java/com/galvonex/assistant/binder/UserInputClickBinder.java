/*
 * Shows a plain string as a user-input row whose icon sends that string through AssistantHost when
 * tapped. bindText stores the string as the icon's tag. The view holder, registered once as the
 * icon's click listener, reads the tag back on click and passes it to host.sendText.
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
import com.galvonex.assistant.callback.AssistantHost;

import yzj.multitype.ItemViewBinder;

public class UserInputClickBinder extends ItemViewBinder {

  /**
   * Handed to every view holder at creation; clicks are dropped when it is null.
   */
  private AssistantHost host;

  public UserInputClickBinder(AssistantHost host) {
    this.host = host;
  }

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
      @NonNull Object textCardSource) {
    // Items for this binder are raw Strings, not card sources.
    bindText((UserInputClickViewHolder) holder, (String) textCardSource);
  }

  protected void bindText(@NonNull UserInputClickViewHolder holder,
      @NonNull String textCardSource) {
    holder.inputText.setText(textCardSource);
    // The tag carries the current text to the click handler, so a recycled holder sends the text
    // of the row it is now showing.
    holder.iconView.setTag(textCardSource);
  }

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected UserInputClickViewHolder createViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new UserInputClickViewHolder(
        inflater.inflate(R.layout.item_assistant_user_input, parent, false), host);
  }

  static final class UserInputClickViewHolder extends RecyclerView.ViewHolder implements
      View.OnClickListener {

    AssistantHost host;
    TextView inputText;
    View contentLayout;
    ImageView iconView;

    public UserInputClickViewHolder(View view, AssistantHost host) {
      super(view);
      this.host = host;
      inputText = view.findViewById(R.id.tv_input_text);
      contentLayout = view.findViewById(R.id.ll_content);
      iconView = view.findViewById(R.id.iv_icon);

      iconView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // A row that was never bound has no tag, so the tap is ignored.
      if (v == iconView && v.getTag() != null) {
        String textValue = String.valueOf(v.getTag());
        if (host != null) {
          host.sendText(textValue);
        }
      }
    }
  }

}
