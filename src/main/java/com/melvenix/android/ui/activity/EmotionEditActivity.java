package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;
import com.melvenix.android.data.item.EmotionItem;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.entity.EmotionEditListItem;
import com.melvenix.android.ui.iview.EmotionEditView;
import com.melvenix.android.ui.viewmodel.EmotionEditPresenter;
import com.melvenix.android.ui.viewmodel.IEmotionEditPresenter;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ToastUtils;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.truba.touchgallery.bean.MediaItem;

/**
 * One's own stickers (collected from chats or added here), opened from their page in the chat's emoticon panel:
 * a grid led by an add tile (a picture from the phone), and an edit mode in which the stickers tapped are picked
 * and deleted together.
 */
public class EmotionEditActivity extends SwipeBackActivity implements EmotionEditView {

    private static final int REQUEST_PICK_IMAGE = 1;

    private final IEmotionEditPresenter presenter = new EmotionEditPresenter();
    private final List<EmotionEditListItem> items = new ArrayList<>();
    private final Map<String, String> headers = new HashMap<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_emotion_edit);
        setTitle(R.string.emotion_edit_title);
        headers.put("openToken", PreferenceStore.getInstance().getOpenToken());
        adapter = new TileAdapter();
        GridView grid = (GridView) findViewById(R.id.emotion_edit_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmotionEditListItem item = items.get(position);
                if (item.getEmotion().getFileId() == null) {
                    presenter.checkEmotionLimit();
                } else if (presenter.isEditMode()) {
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                    presenter.onEditItemsLoaded(items);
                }
            }
        });
        findViewById(R.id.emotion_edit_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setEditMode(!presenter.isEditMode());
            }
        });
        findViewById(R.id.emotion_edit_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteCheckedEmotions();
            }
        });
        presenter.setView(this);
        presenter.onCreate();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) return;
        List<MediaItem> picked = (List<MediaItem>) data.getSerializableExtra(MultiImageChooseActivity.RESULT);
        if (picked != null && !picked.isEmpty()) presenter.addEmotion(picked.get(0).getData());
    }

    @Override
    public void showLoading(String message) {
        LoadingDialogManager.getInstance().showDialogWithMessage(this, message);
    }

    @Override
    public void hideLoading() {
        LoadingDialogManager.getInstance().dismissDialog();
    }

    @Override
    public void setItems(List<EmotionEditListItem> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateEditBar(String total, String checked, boolean deleteEnabled, boolean show) {
        ((Button) findViewById(R.id.emotion_edit_mode)).setText(show ? R.string.emotion_edit_done : R.string.emotion_edit);
        findViewById(R.id.emotion_edit_bar).setVisibility(show ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.emotion_edit_total)).setText(total);
        Button delete = (Button) findViewById(R.id.emotion_edit_delete);
        delete.setText(checked);
        delete.setEnabled(deleteEnabled);
    }

    @Override
    public void startAddEmotion() {
        startActivityForResult(new Intent(this, MultiImageChooseActivity.class), REQUEST_PICK_IMAGE);
    }

    @Override
    public void showLimitTip(String tip) {
        ToastUtils.show(this, tip);
    }

    /** A tile: the add tile's picture, else the sticker's thumbnail; framed while picked. */
    private class TileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View tile = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_custom_emotion, parent, false);
            ImageView image = (ImageView) tile.findViewById(R.id.ui_emotion_image);
            EmotionItem emotion = items.get(position).getEmotion();
            tile.setBackgroundColor(items.get(position).isChecked() ? 0xFF3CA0F0 : 0);
            if (emotion.getFileId() == null) {
                image.setImageResource(emotion.getResourceId());
            } else {
                ImageLoaderUtils.displayImage(EmotionEditActivity.this, YzjRemoteUrlAssembler.buildDownloadUrl(emotion.getThumbnailId(),
                        YzjRemoteUrlAssembler.DownloadType.NONE), null, image, R.drawable.common_img_place_pic, headers);
            }
            return tile;
        }
    }
}
