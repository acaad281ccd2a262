/*
 * Lets the user pick one outside contact and hands that person back to the calling screen as the
 * activity result. onCreate builds the list with its search header and hidden invite footer before
 * the adapter is set. It then starts a loader for every person with extstatus 1, and the loaded
 * cursor goes to the adapter and then to the presenter. Typing in the header's search box runs a
 * LIKE query through the adapter's filter. The presenter's person list decides whether the invite
 * footer shows, and a tapped row ends the activity with that person. A separate presenter fills in
 * the partner status line.
 */
package com.galvonex.contact;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.MelvenixProvider;
import com.melvenix.android.dao.SafeCursorLoader;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.IndexableListView;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.LoadingDialogManager;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.adapters.ContactCursorAdapter;
import com.galvonex.contact.invite.ContactDataPresenter;
import com.galvonex.contact.view.ContactListView;
import com.galvonex.ui.iview.IPartnerNumView;
import com.galvonex.ui.presenter.PartnerNumPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 外部同事
 */
public class ExtraFrendContactActivity extends SwipeBackActivity implements
        LoaderManager.LoaderCallbacks, View.OnClickListener,
        ContactListView, IPartnerNumView {

    /**
     * Fast-scroll list; its headers come before the adapter's rows, so click positions must be
     * shifted by the header count.
     */
    IndexableListView listView;
    LinearLayout headerView;
    ImageView clearButton;
    EditText searchEdit;
    LinearLayout footerView;
    TextView inviteButton;
    LinearLayout outsideFriendsLayout;
    TextView searchButton;
    private RelativeLayout bottomLayout;

    /**
     * Filled and emptied in place by onPersonsLoaded; handed to the adapter when it is built.
     */
    List<PersonDetail> persons;
    ContactCursorAdapter adapter;
    ContactDataPresenter presenter;
    /**
     * Holds the arguments of the latest filter query, one per LIKE condition.
     */
    String[] selectionArgs;


    /**
     * Must run after initHeaderView and initFooterView, since onCreate adds the header and footer
     * before the adapter is set here.
     */
    private void initAdapter() {
        persons = new ArrayList<PersonDetail>();
        adapter = new ContactCursorAdapter(this, persons, null, null);
        adapter.setSingleSelectMode(true);
        adapter.setShowSections(true);
        listView.setAdapter(adapter);
        // Each filter pass calls runQuery with the trimmed search text, and the returned cursor
        // becomes the adapter's data for that text.
        adapter.setFilterQueryProvider(new FilterQueryProvider() {

            @Override
            public Cursor runQuery(CharSequence charSequence) {
                // The same pattern is used three times so one key can match name, phone or pinyin;
                // for key "li" each argument is "%li%".
                selectionArgs = new String[]{
                        "%" + charSequence.toString() + "%",
                        "%" + charSequence.toString() + "%",
                        "%" + charSequence.toString() + "%"};

                Cursor tmp = null;
                try {
                    // Keeps the loader's extstatus condition and sort order, so a search only
                    // narrows the full list and rows keep their order.
                    tmp = getContentResolver().query(MelvenixProvider.outPersonUri, null,
                            "extstatus is not null and extstatus = 1 and (name like ? or defaultPhone like ? or pinyin like ?)",
                            selectionArgs, "sortLetterSort ASC,pinyin ASC");
                } catch (Exception e) {

                }
                // Null is returned when the query throws.
                return tmp;
            }
        });
    }

    private void initPresenter() {
        presenter = new ContactDataPresenter(this, 1);
        presenter.attachView(this);
    }

    private void initSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the clear button only while the box holds text; clearing the box hides it
                // again.
                String key = searchEdit.getText().toString();
                if (key != null && key.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are dropped before filtering, so "  li " searches
                // the same as "li".
                String key = s.toString().trim();
                if (adapter != null)
                    adapter.getFilter().filter(key);
            }
        });
    }

    private void initListView() {

        listView = (IndexableListView) findViewById(R.id.lv_cloudhub_all);

        // Bottom bars for multi-selection are hidden because a single tap returns at once.
        bottomLayout = (RelativeLayout) findViewById(R.id.person_select_bottom_layout);
        bottomLayout.setVisibility(View.GONE);

        View bottomSelectedPersonLayout = findViewById(R.id.bottom_select_persons);
        bottomSelectedPersonLayout.setVisibility(View.GONE);

        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setFastScrollEnabled(true);
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //窗口按下监听
                ActivityUtil.hideSoftKeyboard(ExtraFrendContactActivity.this);
                // Returning false lets the list still scroll and handle clicks after the keyboard
                // is hidden.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //列表View的按下监听
                if (view == headerView) {
                    return;
                }
                // Turns a list position into an adapter index; with one header, position 3 becomes
                // index 2.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                PersonDetail person = (PersonDetail) adapter.getItem(index);
                if (person == null) {
                    return;
                }
                List<PersonDetail> selectedList = new ArrayList<PersonDetail>();
                selectedList.add(person);
                // The single person is wrapped in a list because the result extra always carries a
                // list.
                returnSelectedPersons(selectedList);
            }
        });
    }

    private void initHeaderView() {

        // Must run after initListView, because the header is attached to listView at the end.
        headerView = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.cloudhub_contact_headerview, null);
        outsideFriendsLayout = (LinearLayout) headerView.findViewById(R.id.ll_to_outside_friends);
        searchButton = ((TextView) headerView.findViewById(R.id.searchBtn));
        // The search button and the outside-friends entry are hidden, leaving only the search box
        // and clear button.
        searchButton.setVisibility(View.GONE);
        outsideFriendsLayout.setVisibility(View.GONE);
        searchEdit = (EditText) headerView.findViewById(R.id.txtSearchedit);
        clearButton = (ImageView) headerView.findViewById(R.id.search_header_clear);
        listView.addHeaderView(headerView);
        outsideFriendsLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    private void initFooterView() {

        footerView = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.fag_invite_local_contact_search_null, null);
        inviteButton = (TextView) footerView
                .findViewById(R.id.invite_local_contact_search_null_btn_invite);
        inviteButton.setText(getString(R.string.contact_extfriend_add_rightnow));
        inviteButton.setOnClickListener(this);
        listView.addFooterView(footerView);
        // Starts hidden; onPersonsLoaded shows it when the presenter returns no people.
        footerView.setVisibility(View.GONE);
    }

    private void returnSelectedPersons(List<PersonDetail> persons) {
        // On null nothing is returned and the activity stays open.
        if (persons == null) {
            return;
        }
        Intent intent = new Intent();
        // The list goes into the extra as Serializable, so it must be a serializable list such as
        // the ArrayList built on item click.
        intent.putExtra("goto_extrafriend_contact_result", (Serializable) persons);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Receives the cursor from the loader started in onCreate, gives it to the adapter, then asks
     * the presenter to refresh its person list.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        adapter.changeCursor(cursor);
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public void onPersonsLoaded(List<PersonDetail> result, boolean isFullDate) {
        // A non-empty result replaces the list's contents and hides the invite footer.
        if (result != null && result.size() > 0) {
            footerView.setVisibility(View.GONE);

            if (persons != null) {
                persons.clear();
                persons.addAll(result);
            }
        } else {
            // An empty result shows the invite footer, and the old list is cleared only when
            // isFullDate is true.
            footerView.setVisibility(View.VISIBLE);
            if (isFullDate) {
                if (persons != null)
                    persons.clear();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        LoadingDialogManager.getInstance()
                .showDialogWithMessage(this, getString(R.string.contact_extfriend_add_rightnow));
    }

    @Override
    public void hideLoading() {
        // Dismisses the shared loading dialog only if it is showing.
        if (LoadingDialogManager.getInstance().isShowing()) {
            LoadingDialogManager.getInstance().dismissDialog();
        }
    }

    @Override
    public void onPersonsSelected(List<PersonDetail> persons) {

    }

    @Override
    public void onSearchStateChanged(boolean start) {

    }

    @Override
    public void onSearchTextChanged(String key) {
        // An empty key is ignored; otherwise the search key and the fast-scroll section letters
        // are refreshed before the list is redrawn.
        if (!TextUtils.isEmpty(key)) {
            adapter.setSearchKey(key);
            if (listView.getmScroller() != null) {
                listView.getmScroller().setSections(
                        (String[]) adapter.getSections());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_header_clear:
                // Setting empty text fires the search watcher, which hides this button and
                // refilters with an empty key.
                searchEdit.setText("");
                break;
            case R.id.invite_local_contact_search_null_btn_invite:
                // The invite footer passes the search box to the presenter to add a friend.
                presenter.addFriend(searchEdit);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up in a fixed order: list, header, footer, adapter, watcher, presenter,
        // and the loader comes last.
        setContentView(R.layout.act_cloudhub_contact_main);
        initTitleBar(this);
        initListView();
        initHeaderView();
        initFooterView();
        initAdapter();
        initSearchWatcher();
        initPresenter();
        // Loader id 0 with no arguments; the result arrives in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        // Partner status is loaded separately and reported through startLoading, stopLoading and
        // showPartnerStatus.
        PartnerNumPresenter partners = new PartnerNumPresenter();
        partners.setView(this);
        partners.loadPartnerStatus();
    }

    @Override
    public void startLoading() {
        // Shows the spinner and a loading message in the status text.
        findViewById(R.id.pb_partner_loading).setVisibility(View.VISIBLE);
        TextView status = (TextView) findViewById(R.id.tv_partner_status);
        status.setText(R.string.contact_partners_loading);
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        // Only the spinner is hidden; the status text stays for showPartnerStatus to overwrite.
        findViewById(R.id.pb_partner_loading).setVisibility(View.GONE);
    }

    /** 1: the team has no recommended partners, 2: it has some. */
    @Override
    public void showPartnerStatus(int status) {
        ((TextView) findViewById(R.id.tv_partner_status)).setText(status == 2
                ? R.string.contact_partners_recommended : R.string.contact_partners_none);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Loads every outside person with extstatus 1, sorted by section letter and then pinyin,
        // with no search condition.
        Loader<Cursor> loader = new SafeCursorLoader(this, MelvenixProvider.outPersonUri, null,
                "extstatus is not null and extstatus = 1",
                null, "sortLetterSort ASC,pinyin ASC");
        return loader;
    }

    @Override
    public void onLoadFinished(android.content.Loader loader, Object o) {
        // Casts the untyped loader result to a Cursor and passes it on.
        onCursorLoaded(loader, (Cursor) o);
    }

    @Override
    public void onLoaderReset(android.content.Loader loader) {
        // Detaches the old cursor when the loader is reset, so the adapter stops using it.
        adapter.changeCursor(null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.outside_friends);
        titleBar.setRightBtnStatus(View.INVISIBLE);
        // The back arrow finishes without setResult, so the caller gets RESULT_CANCELED.
        titleBar.setTopLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
