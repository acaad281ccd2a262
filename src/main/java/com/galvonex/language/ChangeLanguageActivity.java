package com.galvonex.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Lets the user pick the app language (system, Chinese, English). A new choice restarts the app
 * from its launcher screen so every screen is built in the new language.
 */
public class ChangeLanguageActivity extends SwipeBackActivity {

    /** Language codes in list order; "" follows the system. */
    static final String[] CODES = {"", "zh", "en"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_language);
        initTitleBar(this);
        if (getTitleBar() != null) {
            getTitleBar().setTopTitle(getString(R.string.change_language_title));
        }
        ListView list = (ListView) findViewById(R.id.change_language_list);
        String[] labels = {getString(R.string.change_language_system), "中文", "English"};
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        final String current = LanguageConfig.getChosenLanguage();
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(current)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CODES[position].equals(current)) {
                    finish();
                    return;
                }
                LanguageConfig.setChosenLanguage(CODES[position]);
                Intent restart = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (restart != null) {
                    restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(restart);
                }
                finish();
            }
        });
    }
}
