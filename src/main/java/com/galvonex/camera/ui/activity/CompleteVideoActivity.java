package com.galvonex.camera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Plays a video sent in a chat: the file's name and length, and the video from its URL.
 */
public class CompleteVideoActivity extends SwipeBackActivity {
    static final String EXTRA_FILE = "file";
    static final String EXTRA_DURATION = "duration";
    static final String EXTRA_SIZE = "size";
    static final String EXTRA_URL = "url";
    static final String EXTRA_AUTO_PLAY = "autoPlay";

    public static void start(Activity activity, KdFileInfo file, String duration, String size, String url, boolean autoPlay) {
        Intent intent = new Intent(activity, CompleteVideoActivity.class);
        intent.putExtra(EXTRA_FILE, file);
        intent.putExtra(EXTRA_DURATION, duration);
        intent.putExtra(EXTRA_SIZE, size);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AUTO_PLAY, autoPlay);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_complete_video);
        KdFileInfo file = (KdFileInfo) getIntent().getSerializableExtra(EXTRA_FILE);
        TextView title = (TextView) findViewById(R.id.tv_video_title);
        title.setText(file != null ? file.getFileName() : "");
        VideoView videoView = (VideoView) findViewById(R.id.vv_video);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(url));
            if (getIntent().getBooleanExtra(EXTRA_AUTO_PLAY, false)) {
                videoView.start();
            }
        }
    }
}
