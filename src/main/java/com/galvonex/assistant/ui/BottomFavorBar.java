package com.galvonex.assistant.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.assistant.callback.AssistantHost;
import com.galvonex.assistant.net.cardsource.VoiceModelCardSourceIota;
import com.galvonex.assistant.net.model.ButtonClick;
import com.galvonex.assistant.net.model.CardClickTextBean;

import java.util.List;

/**
 * The feedback buttons under an answer card ("helpful" / "not helpful"); a tap sends that feedback
 * for the card and the bar stays disabled.
 */
public class BottomFavorBar extends LinearLayout {

    public BottomFavorBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomFavorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void bind(final VoiceModelCardSourceIota source, final AssistantHost host) {
        removeAllViews();
        List<CardClickTextBean> buttons = source.model != null ? source.model.getFeedbackButton() : null;
        setVisibility(buttons == null || buttons.isEmpty() ? GONE : VISIBLE);
        if (buttons == null) {
            return;
        }
        for (final CardClickTextBean bean : buttons) {
            TextView button = new TextView(getContext());
            button.setText(bean.getText());
            button.setGravity(Gravity.CENTER);
            button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonClick click = new ButtonClick();
                    click.setEventType(bean.getEventType());
                    click.setEventData(bean.getEventData());
                    click.setId(source.model.getId());
                    host.handleButtonClick(click);
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setEnabled(false);
                    }
                }
            });
            addView(button);
        }
    }
}
