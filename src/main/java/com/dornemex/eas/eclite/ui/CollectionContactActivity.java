package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennonia.yzj.R;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ObjectHolder;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.share.OrgUnallotLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks among the people of the company that are in no department ("orgName" is the title). The
 * caller's selection comes in and goes back through ObjectHolder; the result says with
 * "intent_is_confirm_to_end" whether it was confirmed (true) or only edited and left with back.
 * "is_multiple_choice" false picks one person and confirms at once.
 */
public class CollectionContactActivity extends MelveNixFragmentActivity {

    private final List<PersonDetail> persons = new ArrayList<>();
    private final List<PersonDetail> selectedPersons = new ArrayList<>();
    private boolean multipleChoice;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection_contact);
        setupTitleBar(this);
        String orgName = getIntent().getStringExtra("orgName");
        if (titleBar != null && orgName != null) {
            titleBar.setTopTitle(orgName);
        }
        multipleChoice = getIntent().getBooleanExtra("is_multiple_choice", true);
        Object held = ObjectHolder.getInstance().getValue();
        if (held instanceof List) {
            selectedPersons.addAll((List<PersonDetail>) held);
        }

        listView = (ListView) findViewById(R.id.lv_persons);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(persons.get(position), listView.isItemChecked(position));
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection(true);
            }
        });
        findViewById(R.id.confirm_btn).setVisibility(multipleChoice ? View.VISIBLE : View.GONE);
        loadPersons();
    }

    private void loadPersons() {
        NetworkTask.start(null, new NetworkTask.TaskCallback<Object>() {
            private List<PersonDetail> loaded;

            @Override
            public void run(Object data) throws AbsException {
                loaded = OrgUnallotLoader.getInstance().loadUnallotPersons();
            }

            @Override
            public void onSuccess(Object data) {
                if (isFinishing()) {
                    return;
                }
                showPersons(loaded);
            }

            @Override
            public void onFail(Object data, AbsException e) {
                if (!isFinishing()) {
                    showPersons(null);
                }
            }
        });
    }

    private void showPersons(List<PersonDetail> loaded) {
        persons.clear();
        if (loaded != null) {
            persons.addAll(loaded);
        }
        List<String> names = new ArrayList<>();
        for (PersonDetail p : persons) {
            names.add(p.name);
        }
        adapter.clear();
        adapter.addAll(names);
        for (int i = 0; i < persons.size(); i++) {
            listView.setItemChecked(i, indexOf(persons.get(i).id) >= 0);
        }
        findViewById(R.id.tv_empty).setVisibility(persons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private int indexOf(String personId) {
        for (int i = 0; i < selectedPersons.size(); i++) {
            PersonDetail p = selectedPersons.get(i);
            if (p != null && p.id != null && p.id.equals(personId)) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(PersonDetail person, boolean checked) {
        int index = indexOf(person.id);
        if (!multipleChoice) {
            selectedPersons.clear();
            selectedPersons.add(person);
            finishWithSelection(true);
            return;
        }
        if (checked && index < 0) {
            selectedPersons.add(person);
        } else if (!checked && index >= 0) {
            selectedPersons.remove(index);
        }
    }

    private void finishWithSelection(boolean confirmed) {
        ObjectHolder.getInstance().setValue(selectedPersons);
        Intent data = new Intent();
        data.putExtra("intent_is_confirm_to_end", confirmed);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithSelection(false);
    }
}
