package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.bean.ImageInfo;
import ru.truba.touchgallery.bean.Picture;

/**
 * Shows a set of pictures one at a time, starting at "click_positon"; a tap on the picture shows
 * the next one. Callers hand either "pictures" (Picture) or, through start, "image_infos"
 * (ImageInfo).
 */
public class MultiImagesFrameActivity extends SwipeBackActivity {

    public static final String EXTRA_IMAGE_INFOS = "image_infos";

    private final List<String> urls = new ArrayList<String>();
    private int position;
    private ImageView imageView;
    private TextView indexView;
    private boolean showIndex;

    public static void start(Activity activity, String title, ArrayList<ImageInfo> infos, int position,
                             boolean extraButtons) {
        Intent intent = new Intent(activity, MultiImagesFrameActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(EXTRA_IMAGE_INFOS, infos);
        intent.putExtra("click_positon", position);
        intent.putExtra("extra_buttons", extraButtons);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_multi_images_frame);
        Intent intent = getIntent();
        collectUrls(intent.getSerializableExtra("pictures"), intent.getSerializableExtra(EXTRA_IMAGE_INFOS));
        showIndex = intent.getBooleanExtra("extra_index", true);
        position = intent.getIntExtra("click_positon", 0);
        if (position < 0 || position >= urls.size()) {
            position = 0;
        }
        imageView = (ImageView) findViewById(R.id.multi_images_frame_image);
        indexView = (TextView) findViewById(R.id.multi_images_frame_index);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urls.size() > 1) {
                    position = (position + 1) % urls.size();
                    showCurrent();
                }
            }
        });
        showCurrent();
    }

    private void collectUrls(Serializable pictures, Serializable infos) {
        if (pictures instanceof List) {
            for (Object o : (List<?>) pictures) {
                if (o instanceof Picture) {
                    Picture p = (Picture) o;
                    String url = !TextUtils.isEmpty(p.original_pic) ? p.original_pic
                            : !TextUtils.isEmpty(p.bmiddle_pic) ? p.bmiddle_pic : p.thumbnail_pic;
                    urls.add(url == null ? "" : url);
                }
            }
        }
        if (infos instanceof List) {
            for (Object o : (List<?>) infos) {
                if (o instanceof ImageInfo) {
                    ImageInfo info = (ImageInfo) o;
                    String url = !TextUtils.isEmpty(info.localPath) ? info.localPath : info.mUrl;
                    urls.add(url == null ? "" : url);
                }
            }
        }
    }

    private void showCurrent() {
        if (urls.isEmpty()) {
            indexView.setText("0/0");
            return;
        }
        indexView.setVisibility(showIndex ? View.VISIBLE : View.GONE);
        indexView.setText((position + 1) + "/" + urls.size());
        String url = urls.get(position);
        if (url.startsWith("/")) {
            Glide.with(this).load(new File(url)).into(imageView);
        } else {
            Glide.with(this).load(url).into(imageView);
        }
    }
}
