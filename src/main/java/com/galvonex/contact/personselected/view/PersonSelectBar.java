package com.galvonex.contact.personselected.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar of the person pickers: how many persons are picked (tap to see them) and the
 * confirm button, which is off while nothing is picked unless the screen allows an empty pick.
 */
public class PersonSelectBar {

    public interface Listener {
        void onConfirm();

        /** The picked persons were tapped. */
        void onEdit();
    }

    private final List<PersonDetail> selected = new ArrayList<PersonDetail>();
    private TextView countText;
    private Button confirmButton;

    /**
     * Builds the bar with the app context; the caller adds it to its bottom layout.
     */
    public View createView(final Listener listener) {
        Context activity = ContextUtils.getContext();
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        countText = new TextView(activity);
        countText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        countText.setPadding(32, 0, 0, 0);
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEdit();
            }
        });
        confirmButton = new Button(activity);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        bar.addView(countText);
        bar.addView(confirmButton);
        updateView(selected, false, null);
        return bar;
    }

    /**
     * Shows the picked persons; the button shows the label (default "OK") and the count.
     */
    public void updateView(List<PersonDetail> persons, boolean enableWhenEmpty, String buttonText) {
        if (persons != selected) {
            selected.clear();
            if (persons != null) {
                selected.addAll(persons);
            }
        }
        if (countText == null) {
            return;
        }
        String label = buttonText == null || buttonText.isEmpty()
                ? countText.getContext().getString(R.string.personcontactselect_default_btnText) : buttonText;
        confirmButton.setText(selected.isEmpty() ? label : label + "(" + selected.size() + ")");
        confirmButton.setEnabled(enableWhenEmpty || !selected.isEmpty());
        countText.setText(countText.getContext().getString(R.string.person_select_bar_count, selected.size()));
    }

    /**
     * Lists the picked persons in a dialog.
     */
    public void showDetail(Activity activity) {
        String[] names = new String[selected.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = selected.get(i).name;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.person_select_bar_count, selected.size()))
                .setItems(names, null)
                .setPositiveButton(R.string.btn_dialog_ok, null)
                .show();
    }
}
