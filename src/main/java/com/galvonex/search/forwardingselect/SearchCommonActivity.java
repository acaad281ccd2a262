package com.galvonex.search.forwardingselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ObjectHolder;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.search.SearchLoader;
import com.galvonex.search.SearchParams;
import com.galvonex.search.SearchResultAdapter;
import com.galvonex.search.SearchResultClickListener;
import com.galvonex.search.base.SearchActivityHost;
import com.galvonex.search.base.SearchContract;
import com.galvonex.search.entity.SearchInfo;
import com.melvenix.android.ui.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * The common search screen, started for a result with the caller's "search_param". Taps on a
 * result go through SearchResultClickListener; in person selection they toggle the person in the
 * shared selection (ObjectHolder), which is handed back with "intent_is_confirm_to_end" true on
 * confirm, false when the screen is left with back.
 */
public class SearchCommonActivity extends MelveNixFragmentActivity implements SearchActivityHost,
        SearchContract.SearchContractPresenter {

    private SearchParams searchParam;
    private SearchLoader loader;
    private SearchResultAdapter adapter;
    private ForwardSelectPanel selectPanel;
    private List<PersonDetail> selectedPersons = new ArrayList<>();
    private List<String> lockedPersonIds = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_common);
        searchParam = (SearchParams) getIntent().getSerializableExtra("search_param");
        if (searchParam == null) {
            searchParam = new SearchParams();
        }
        if (searchParam.isMultiSelect() && ObjectHolder.getInstance().getValue() instanceof List) {
            selectedPersons = new ArrayList<>((List<PersonDetail>) ObjectHolder.getInstance().getValue());
        }

        ListView listView = (ListView) findViewById(R.id.search_listview);
        adapter = new SearchResultAdapter(this, searchParam);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchResultClickListener(this, adapter, searchParam));
        selectPanel = new ForwardSelectPanel(this, searchParam, selectedPersons);

        loader = new SearchLoader(this, searchParam);
        loader.start();
        EditText searchEdit = (EditText) findViewById(R.id.txtSearchedit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loader.search(s.toString().trim());
            }
        });
        if (!TextUtils.isEmpty(searchParam.getKeyWord())) {
            searchEdit.setText(searchParam.getKeyWord());
        }
    }

    /**
     * Hands the selection back. confirmToEnd tells the caller the choice is final.
     */
    public void confirmSelection(boolean confirmToEnd) {
        ObjectHolder.getInstance().setValue(selectedPersons);
        Intent data = new Intent();
        data.putExtra("intent_is_confirm_to_end", confirmToEnd);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public void setLockedPersonIds(List<String> ids) {
        lockedPersonIds = ids == null ? new ArrayList<String>() : ids;
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (searchParam.isMultiSelect()) {
            confirmSelection(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPersonSelected(PersonDetail person, boolean checked) {
        if (person == null || lockedPersonIds.contains(person.id)) {
            return;
        }
        if (searchParam.isMultiSelect()) {
            selectPanel.toggleSelect(person, checked);
        } else {
            selectedPersons.clear();
            selectedPersons.add(person);
            confirmSelection(true);
        }
    }

    @Override
    public void setSelectResult(int resultCode, Intent data) {
        setResult(resultCode, data);
    }

    @Override
    public void finishSelect(Intent data) {
        finish();
    }

    @Override
    public void onPresenterReady(Object presenter) {
    }

    @Override
    public void showResults(List<SearchInfo> list, String keyword) {
        adapter.updateData(list, false);
    }

    @Override
    public void showPageResults(int page, List<SearchInfo> list, String keyword, boolean hasMore) {
        if (page > 1) {
            adapter.updateData(list, true);
        }
    }

    @Override
    public void showEmptyState() {
        adapter.reset();
    }

    @Override
    public void setFooterState(LoadingFooter.State state) {
    }

    @Override
    protected void onDestroy() {
        loader.destroy();
        super.onDestroy();
    }
}
