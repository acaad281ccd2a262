package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.util.AppStateUtils;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

/**
 * Tells the user, over whatever screen is shown, that someone in the voice meeting started sharing
 * a file (extra "share_file_person_id": the sharer's id). "Don't remind again" turns the notice off
 * for the rest of the process (AppStateUtils.showShareDialog).
 */
public class DialogActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_SHARE_FILE_PERSON_ID = "share_file_person_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog_share_file);
        String personId = getIntent().getStringExtra(EXTRA_SHARE_FILE_PERSON_ID);
        ((TextView) findViewById(R.id.dialog_share_file_message))
                .setText(getString(R.string.dialog_share_file_message, sharerName(personId)));
        findViewById(R.id.dialog_share_file_ok).setOnClickListener(this);
        findViewById(R.id.dialog_share_file_never).setOnClickListener(this);
    }

    /** The sharer's name from the person cache; someone unknown is named generically. */
    static String sharerName(String personId) {
        PersonDetail person = TextUtils.isEmpty(personId) ? null : Cache.getPersonByAnyId(personId);
        if (person == null || TextUtils.isEmpty(person.name)) {
            return ContextUtils.getString2(R.string.dialog_share_file_someone);
        }
        return person.name;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_share_file_never) {
            AppStateUtils.showShareDialog = false;
        }
        finish();
    }
}
