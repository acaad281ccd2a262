package com.melvenix.android.ui.view;

import android.app.Activity;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.EmojiHelper;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The panel under a composer: a grid of actions (each a label string and an icon drawable) that
 * can be switched to a grid of emoji faces, which are typed into the input. The panel is added at
 * the end of rootView when that is a ViewGroup, else beside the input, and goes away when the
 * soft keyboard comes up.
 */
public class InputPanel {

    private static final String EMOJI_REGEX = "\\[\\S*?\\]";

    private final Activity activity;
    private final EditText editText;
    private final List<Integer> labels = new ArrayList<Integer>();
    private final List<Integer> icons = new ArrayList<Integer>();
    private final LinearLayout panel;
    private final GridView itemGrid;
    private final GridView faceGrid;
    private final BaseAdapter itemAdapter;
    private final KeyboardDetector keyboardDetector;

    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnClickListener appLinkClickListener;
    private KeyboardDetector.InputPanelListener inputPanelListener;

    public InputPanel(Activity activity, EditText editText, View rootView, LinkedHashMap<Integer, Integer> items) {
        this.activity = activity;
        this.editText = editText;
        if (items != null) {
            for (Map.Entry<Integer, Integer> entry : items.entrySet()) {
                labels.add(entry.getKey());
                icons.add(entry.getValue());
            }
        }

        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setVisibility(View.GONE);

        itemGrid = newGrid(4);
        itemAdapter = new ItemAdapter();
        itemGrid.setAdapter(itemAdapter);
        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < labels.size()) {
                    // The caller tells the actions apart by their label string id.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, view, labels.get(position), position);
                    }
                } else if (appLinkClickListener != null) {
                    appLinkClickListener.onClick(view);
                }
            }
        });

        faceGrid = newGrid(7);
        faceGrid.setVisibility(View.GONE);
        faceGrid.setAdapter(new FaceAdapter());
        faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeFace(EmojiHelper.emojiLabels[position]);
            }
        });

        panel.addView(itemGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(faceGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 200)));
        ViewGroup container = rootView instanceof ViewGroup ? (ViewGroup) rootView : (ViewGroup) editText.getParent();
        if (container != null) {
            container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        keyboardDetector = new KeyboardDetector(rootView);
        keyboardDetector.setListener(new KeyboardDetector.InputPanelListener() {
            @Override
            public void onChange(boolean show) {
                if (inputPanelListener != null) {
                    inputPanelListener.onChange(show);
                }
            }

            @Override
            public void onShowChanged(boolean show) {
                if (show) {
                    hide();
                }
                if (inputPanelListener != null) {
                    inputPanelListener.onShowChanged(show);
                }
            }
        });
        keyboardDetector.start();
    }

    private GridView newGrid(int columns) {
        GridView grid = new GridView(activity);
        grid.setNumColumns(columns);
        grid.setGravity(Gravity.CENTER);
        int pad = DensityUtils.dip2px(activity, 8);
        grid.setPadding(pad, pad, pad, pad);
        grid.setVerticalSpacing(pad);
        return grid;
    }

    /** Puts the face's label in place of the input's selection, drawn as its image. */
    private void typeFace(String label) {
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end),
                EmojiHelper.toEmojiSpannable(activity, label, EMOJI_REGEX));
    }

    /** The position handed on is the action's label string id, the id its index. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Adds an "add app" entry after the actions; a click on it goes to listener. */
    public void setAppLinkClickListener(View.OnClickListener listener) {
        this.appLinkClickListener = listener;
        itemAdapter.notifyDataSetChanged();
    }

    public void setInputPanelListener(KeyboardDetector.InputPanelListener listener) {
        this.inputPanelListener = listener;
    }

    /** Opens the panel on the actions grid, closing the soft keyboard. */
    public void show() {
        ActivityUtil.hideSoftInput(activity);
        itemGrid.setVisibility(View.VISIBLE);
        faceGrid.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
    }

    /** Opens the panel on the faces grid, closing the soft keyboard. */
    public void showFacePanel() {
        ActivityUtil.hideSoftInput(activity);
        itemGrid.setVisibility(View.GONE);
        faceGrid.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
    }

    /** Swaps between the actions and the faces while the panel is open. */
    public void switchPanel() {
        if (faceGrid.getVisibility() == View.VISIBLE) {
            show();
        } else {
            showFacePanel();
        }
    }

    public void hide() {
        panel.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return panel.getVisibility() == View.VISIBLE;
    }

    /** Stops watching the keyboard and takes the panel off the screen. */
    public void recycle() {
        keyboardDetector.stop();
        keyboardDetector.setListener(null);
        ViewGroup parent = (ViewGroup) panel.getParent();
        if (parent != null) {
            parent.removeView(panel);
        }
        itemClickListener = null;
        appLinkClickListener = null;
        inputPanelListener = null;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return labels.size() + (appLinkClickListener != null ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < labels.size() ? labels.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablePadding(DensityUtils.dip2px(activity, 4));
            if (position < labels.size()) {
                view.setText(labels.get(position));
                view.setCompoundDrawablesWithIntrinsicBounds(0, icons.get(position), 0, 0);
            } else {
                view.setText(R.string.input_panel_add_app);
                view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emotion_add_button, 0, 0);
            }
            return view;
        }
    }

    private class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Math.min(EmojiHelper.emojiLabels.length, EmojiHelper.emojiDrawableIds.length);
        }

        @Override
        public Object getItem(int position) {
            return EmojiHelper.emojiLabels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
            int size = DensityUtils.dip2px(activity, 32);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setImageResource(EmojiHelper.emojiDrawableIds[position]);
            view.setContentDescription(EmojiHelper.emojiLabels[position]);
            return view;
        }
    }
}
