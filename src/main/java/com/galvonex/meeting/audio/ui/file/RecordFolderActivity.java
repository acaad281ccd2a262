package com.galvonex.meeting.audio.ui.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.storage.RecordStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The user's voice-meeting recordings, newest first (those of the channel given first); a tap
 * offers to play or share one.
 */
public class RecordFolderActivity extends SwipeBackActivity {
    static final String EXTRA_CHANNEL_ID = "channelId";

    private final List<File> files = new ArrayList<>();

    public static void start(Activity activity, String channelId) {
        Intent intent = new Intent(activity, RecordFolderActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_record_folder);
        files.addAll(sortedRecords(RecordStorage.listRecordFiles(), getIntent().getStringExtra(EXTRA_CHANNEL_ID)));
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        ListView list = (ListView) findViewById(R.id.lv_record_files);
        TextView empty = (TextView) findViewById(R.id.tv_record_empty);
        empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(files.get(position));
            }
        });
    }

    /** Newest first; files of the given channel (its id is in the name) before the others. */
    static List<File> sortedRecords(File[] records, final String channelId) {
        List<File> list = new ArrayList<>(records == null ? Collections.<File>emptyList() : Arrays.asList(records));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                boolean ca = channelId != null && !channelId.isEmpty() && a.getName().contains(channelId);
                boolean cb = channelId != null && !channelId.isEmpty() && b.getName().contains(channelId);
                if (ca != cb) {
                    return ca ? -1 : 1;
                }
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return list;
    }

    private void choose(final File file) {
        new AlertDialog.Builder(this)
                .setTitle(file.getName())
                .setItems(new String[]{getString(R.string.meeting_record_open), getString(R.string.meeting_record_share)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    AudioManagerHolder.getInstance().getConfig().open(RecordFolderActivity.this, file);
                                } else {
                                    AudioManagerHolder.getInstance().getConfig().share(RecordFolderActivity.this, file);
                                }
                            }
                        })
                .show();
    }
}
