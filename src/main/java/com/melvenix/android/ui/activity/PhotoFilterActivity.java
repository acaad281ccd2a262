package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenix.android.domain.ImageUrl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shows the images passed in under "sl" (an ArrayList of ImageUrl) and, on confirm, returns
 * them unchanged under "sl" with RESULT_OK; back cancels.
 */
public class PhotoFilterActivity extends Activity {

    public static final String EXTRA_SL = "sl";

    private ArrayList<ImageUrl> mImages = new ArrayList<ImageUrl>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable s = getIntent() != null ? getIntent().getSerializableExtra(EXTRA_SL) : null;
        if (s instanceof ArrayList) {
            for (Object o : (ArrayList<Object>) s) {
                if (o instanceof ImageUrl) {
                    mImages.add((ImageUrl) o);
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithImages();
            }
        });
        root.addView(ok);

        ScrollView scroll = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (ImageUrl url : mImages) {
            String path = url.getThumbUrl();
            Bitmap bmp = null;
            if (path != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 4;
                try {
                    bmp = BitmapFactory.decodeFile(path, opts);
                } catch (Throwable ignored) {
                    bmp = null;
                }
            }
            if (bmp != null) {
                ImageView iv = new ImageView(this);
                iv.setAdjustViewBounds(true);
                iv.setImageBitmap(bmp);
                list.addView(iv);
            } else {
                TextView tv = new TextView(this);
                tv.setText(path);
                list.addView(tv);
            }
        }
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    void finishWithImages() {
        Intent data = new Intent();
        data.putExtra(EXTRA_SL, mImages);
        setResult(RESULT_OK, data);
        finish();
    }
}
