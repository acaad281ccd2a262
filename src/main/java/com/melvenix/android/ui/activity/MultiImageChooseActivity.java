package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import ru.truba.touchgallery.bean.ImageItem;
import ru.truba.touchgallery.bean.MediaItem;

/**
 * Lists the device's images (MediaStore) with check marks and returns the picked ones as an
 * ArrayList of MediaItem under "result", plus "result_original" (false), with RESULT_OK.
 * "extra_from_js" is accepted and kept only for the callers' sake.
 */
public class MultiImageChooseActivity extends Activity {
    public static final String RESULT = "result";
    public static final String RESULT_ORIGINAL = "result_original";

    private final ArrayList<MediaItem> mItems = new ArrayList<MediaItem>();
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.addView(ok);

        ArrayList<String> names = new ArrayList<String>();
        for (MediaItem item : mItems) {
            names.add(item.getDisplayName() != null ? item.getDisplayName() : item.getData());
        }
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        root.addView(mListView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void loadImages() {
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED
        };
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (c == null) {
                return;
            }
            while (c.moveToNext()) {
                String data = c.getString(1);
                if (data == null) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.setId(c.getLong(0));
                item.setData(data);
                item.setDisplayName(c.getString(2));
                item.setMimeType(c.getString(3));
                item.setSize(c.getLong(4));
                item.setDateModify(c.getLong(5));
                mItems.add(item);
            }
        } catch (RuntimeException e) {
            // No permission or no provider: show an empty list.
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    void finishWithSelection() {
        ArrayList<MediaItem> picked = new ArrayList<MediaItem>();
        if (mListView != null) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mListView.isItemChecked(i)) {
                    picked.add(mItems.get(i));
                }
            }
        }
        Intent data = new Intent();
        data.putExtra(RESULT, picked);
        data.putExtra(RESULT_ORIGINAL, false);
        setResult(RESULT_OK, data);
        finish();
    }
}
