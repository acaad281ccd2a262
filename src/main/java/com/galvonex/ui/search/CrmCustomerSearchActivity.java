/*
 * Customer search screen: each edit of the search box restarts a name search at page 1 through the
 * presenter, which reports back through the SearchView callbacks with results, recent searches,
 * footer state and which panel to show. Scrolling to the bottom of an idle result list asks for
 * the next page with append on. The activity owns the customer and history lists and refills them
 * in place, so the adapters keep the same list objects. In onCreate, initViews must run first,
 * because initResultList uses the resultList and loadingFooter it creates, and the presenter is
 * built last.
 */
package com.galvonex.ui.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.EventTracker;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.ui.adapter.SearchResultAdapter;
import com.galvonex.ui.presenter.CustomerSearchPresenter;
import com.galvonex.ui.contract.CustomerSearchContract.SearchPresenter;
import com.galvonex.ui.contract.CustomerSearchContract.SearchView;
import com.galvonex.search.all.adapter.SearchHistoryAdapter;
import com.galvonex.domain.CustomerFollowBean;
import com.galvonex.search.entity.SearchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户搜索界面
 */

public class CrmCustomerSearchActivity extends SwipeBackActivity implements View.OnClickListener, SearchView {
    /**
     * Shows recent search keywords; showHistory feeds it from historyItems.
     */
    private SearchHistoryAdapter historyAdapter;

    private EditText searchEdit;
    TextView noResultView;

    private View historyLayout;

    private TextView clearHistoryButton;

    private RecyclerView historyList;
    RecyclerView resultList;

    private TextView cancelButton;

    /**
     * Backing list handed to SearchResultAdapter by reference; showCustomers clears and refills it
     * rather than replacing it, so the adapter keeps seeing the current results.
     */
    List<CustomerFollowBean> customers = null;
    List<SearchFilter> historyItems = null;
    /**
     * One-based page of the current query: set back to 1 on every text change and incremented just
     * before each load-more request.
     */
    private int page = 1;
    SearchResultAdapter resultAdapter;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and read when scrolling
     * stops to decide whether to load the next page.
     */
    private int lastVisiblePosition;
    private LoadingFooter loadingFooter;
    private SearchPresenter searchPresenter;

    /**
     * Builds both backing lists and the result adapter, wires item and follow clicks, and appends
     * the loading footer as a footer view.
     */
    private void initResultList() {
        customers = new ArrayList<CustomerFollowBean>();
        historyItems = new ArrayList<SearchFilter>();
        resultAdapter = new SearchResultAdapter(customers, new SearchResultAdapter.ResultListener() {
            @Override
            public void onItemClick(int position) {
                // A negative position or an empty list means there is no customer to act on.
                if (position < 0 || customers.isEmpty()) {
                    return;
                }
                EventTracker.trackEvent("contact_customer_search_click");

                CustomerFollowBean customerFollowBean = customers.get(position);
                String appId = customerFollowBean.appId;
                String urlParam = customerFollowBean.urlParam;

                // Customers without an app id do nothing on click; otherwise their light app opens
                // with the customer's URL parameter.
                if (!StringUtils2.isEmpty(appId)) {
                    LightAppNavigator.openAppOrUrlDefault(CrmCustomerSearchActivity.this, appId, urlParam);
                }
            }

            @Override
            public void onFollowClick(int position) {
                if (position < 0 || customers.isEmpty()) {
                    return;
                }

                EventTracker.trackEvent("contact_customer_search_follow_button_click");

                final CustomerFollowBean customerFollowBean = customers.get(position);
                // The follow request goes to the presenter together with the row position.
                searchPresenter.follow(customerFollowBean, position);
            }
        });
        resultList.setAdapter(resultAdapter);
        // The footer view is wrapped in a full-width, wrap-content container with centred gravity
        // before being added below the results.
        FrameLayout loadingFooterContainer = new FrameLayout(this);
        LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutLP.gravity = Gravity.CENTER;
        loadingFooterContainer.setLayoutParams(layoutLP);
        loadingFooterContainer.addView(loadingFooter.getView());
        resultAdapter.addFooterView(loadingFooterContainer);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_crmcustomer_search);
        initViews();
        initResultList();
        bindListeners();
        initPresenter();
    }

    /**
     * Recent searches are requested at once, so history is ready while the search box is still
     * empty.
     */
    private void initPresenter() {
        searchPresenter = new CustomerSearchPresenter(this);
        searchPresenter.attachView(this);
        searchPresenter.loadRecentSearches();
    }

    private void bindListeners() {
        searchEdit.addTextChangedListener(new TextWatcher() {

            // Searches the trimmed text from page 1 with append off, and also reloads recent
            // searches when the trimmed text is empty; typing "ab " searches "ab" on page 1.
            public void afterTextChanged(Editable s) {
                String queryName = s.toString().trim();
                page = 1;
                searchPresenter.searchByName(queryName, page, false);
                if (StringUtils2.isEmpty(queryName)) {
                    searchPresenter.loadRecentSearches();
                }
            }


            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Chooses the panel from the raw, untrimmed text, so any character, even a space,
                // hides the history and shows the result list.
                String mSearchName = searchEdit.getText().toString();
                page = 1;
                if (mSearchName != null && mSearchName.length() > 0) {
                    historyLayout.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                }
            }

        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down half of Enter, so one press saves the untrimmed
                // keyword once and hides the soft keyboard; returning false lets the EditText
                // still handle the key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String keyword = searchEdit.getText().toString();
                    searchPresenter.saveSearchHistory(keyword);
                    ((InputMethodManager) CrmCustomerSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CrmCustomerSearchActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.txtSearchedit);

        // The search button is relabelled as Cancel; onClick closes the screen when it is tapped.
        cancelButton = (TextView) findViewById(R.id.searchBtn);
        cancelButton.setText(R.string.btn_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);

        historyLayout = findViewById(R.id.search_history_layout);

        initHistoryList();

        clearHistoryButton = (TextView) findViewById(R.id.clear_history);
        clearHistoryButton.setOnClickListener(this);

        resultList = (RecyclerView) findViewById(R.id.search_listview);
        noResultView = (TextView) findViewById(R.id.search_customer_noresult);

        addDividerDecoration();

        // The scroll listener casts this manager to LinearLayoutManager, so a different manager
        // type would break findLastVisibleItemPosition.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultList.setLayoutManager(layoutManager);

        // Created here because initResultList, which runs next, puts this footer's view into the
        // adapter.
        loadingFooter = new LoadingFooter(this);
        loadingFooter.setTextColor(getResources().getColor(R.color.fc2));

        addScrollListener();

    }

    private LoadingFooter.State getFooterState(){
        return loadingFooter.getState();
    }

    /**
     * Lays history keywords out four columns wide; tapping one writes it into the search box,
     * which fires the text watcher and so runs the search.
     */
    private void initHistoryList() {
        historyList = (RecyclerView) findViewById(R.id.search_history_recycler);
        historyAdapter = new SearchHistoryAdapter();
        historyAdapter.setOnHistoryClickListener(new SearchHistoryAdapter.HistoryClickListener() {
            @Override
            public void onHistoryClick(View view) {
                EventTracker.trackEvent("contact_customer_search_history_click");
                // Each history item view carries its keyword as a tag; it is trimmed, and the
                // cursor is placed after its last character.
                String item = (String) view.getTag(R.id.search_history_item);
                item = item.trim();
                searchEdit.setText(item);
                searchEdit.setSelection(item.length());
            }
        });
        historyList.setAdapter(historyAdapter);
        historyList.setHasFixedSize(true);
        StaggeredGridLayoutManager historyLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        historyLayoutManager.setAutoMeasureEnabled(true);
        historyList.setLayoutManager(historyLayoutManager);
    }

    /**
     * Reserves the divider's height below every row and draws it under each visible child except
     * the last one; a child with bottom 100 and a 1px divider gets a divider spanning y 100 to
     * 101.
     */
    private void addDividerDecoration(){
        resultList.addItemDecoration(new RecyclerView.ItemDecoration() {
            Drawable mDivider = getResources().getDrawable(R.drawable.bg_listview_diver);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int left = child.getLeft() - params.leftMargin;
                    int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        });
    }

    private void addScrollListener(){
        resultList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No new page is requested while one is loading or after the end has been reached.
                if (getFooterState() == LoadingFooter.State.Loading || getFooterState() == LoadingFooter.State.TheEnd) {
                    return;
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItem = layoutManager.getChildCount();
                int totalItem = layoutManager.getItemCount();
                // Loads more only once scrolling has stopped, rows are shown and the last visible
                // position is the final adapter item; with 21 items, position 20 must be visible.
                if (visibleItem > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == totalItem - 1) {
                    // page is incremented before the call, so the presenter receives the next page
                    // number with append on.
                    searchPresenter.searchByName(searchEdit.getText().toString(), ++page, true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }


    @Override
    public void setFooterState(LoadingFooter.State state) {
        loadingFooter.setState(state);
        // The end state also shows the "data loaded" string as its text.
        if (state == LoadingFooter.State.TheEnd) loadingFooter.setEndTextRes(R.string.data_load_finish);
    }

    @Override
    public void showHistory(List<SearchFilter> filters) {
        // An empty or null list (history cleared) empties the shown history.
        historyItems.clear();
        if(filters != null){
            historyItems.addAll(filters);
        }
        historyAdapter.setHistoryItems(historyItems);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCustomers(List<CustomerFollowBean> customerFollowBeen) {
        // A null list leaves the current results on screen unchanged.
        if(customerFollowBeen != null){
            customers.clear();
            customers.addAll(customerFollowBeen);
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setHistoryVisible(boolean isHistory) {
        if (isHistory) {
            historyLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNoResultVisible(boolean isResult) {
        // True hides both the results and the history behind the no-result text; false hides only
        // that text and leaves the other panels as they are.
        if(isResult){
            noResultView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn:
                finish();
                break;
            case R.id.clear_history:
                EventTracker.trackEvent("contact_customer_clear_search_history_click");
                // The presenter clears the stored history; the emptied list comes back through
                // showHistory.
                searchPresenter.clearSearchHistory();
                break;
            default:
                break;
        }
    }
}
