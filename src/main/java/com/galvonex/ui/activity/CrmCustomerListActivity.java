package com.galvonex.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.util.ToastUtils;
import com.galvonex.domain.CustomerFollowBean;
import com.galvonex.ui.presenter.AppListContract;
import com.galvonex.ui.presenter.AppListPresenter;

import java.util.List;

/**
 * The mobile CRM's customers (a light app's or a link's localFunction "crm"), in AppListPresenter's four tabs:
 * mine, followed, all and part. A tap picks a customer for Open or Remove; pulling down refreshes, and the list
 * loads its next page at its end.
 */
public class CrmCustomerListActivity extends SwipeBackActivity implements AppListContract.View2 {
    private static final int[] TABS = {R.id.rb_crm_mine, R.id.rb_crm_follow, R.id.rb_crm_all, R.id.rb_crm_part};
    private AppListContract.Presenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private ArrayAdapter<CustomerFollowBean> adapter;
    private LoadingFooter loadingFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_crm_customer_list);
        setTitle(R.string.contact_crm_customer_crm);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_crm_customers);
        listView = (ListView) findViewById(R.id.lv_crm_customers);
        loadingFooter = new LoadingFooter(this);
        listView.addFooterView(loadingFooter.getView(), null, false);
        setPresenter(new AppListPresenter(this));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (adapter.getCount() > 0 && first + visible >= total && loadingFooter.getState() == LoadingFooter.State.Idle) {
                    presenter.loadMore();
                }
            }
        });
        for (int i = 0; i < TABS.length; i++) {
            final int tab = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.selectTab(tab);
                }
            });
        }
        View.OnClickListener buttons = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_crm_search) {
                    presenter.openSearch(CrmCustomerListActivity.this);
                } else if (v.getId() == R.id.btn_crm_load) {
                    presenter.onRetry();
                } else if (v.getId() == R.id.btn_crm_open) {
                    presenter.openApp(listView.getCheckedItemPosition());
                } else {
                    presenter.removeApp(listView.getCheckedItemPosition());
                }
            }
        };
        for (int id : new int[]{R.id.tv_crm_search, R.id.btn_crm_load, R.id.btn_crm_open, R.id.btn_crm_remove}) {
            findViewById(id).setOnClickListener(buttons);
        }
        presenter.start();
    }

    @Override
    public void setPresenter(AppListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRefreshStart() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifyDataChanged() {
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showApps(List<CustomerFollowBean> apps) {
        adapter = new ArrayAdapter<CustomerFollowBean>(this, android.R.layout.simple_list_item_single_choice, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                CustomerFollowBean customer = getItem(position);
                row.setText(getString(R.string.ui_crm_customer_row, customer.companyName, customer.responsiblePersonName));
                return row;
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void setFooterState(LoadingFooter.State state) {
        loadingFooter.setState(state);
    }

    @Override
    public void setSearchVisible(boolean isVisible) {
        show(R.id.tv_crm_search, isVisible);
    }

    @Override
    public void setLoading(boolean isLoading) {
        show(R.id.btn_crm_load, isLoading);
    }

    @Override
    public void setEmptyViewVisible(boolean isVisible) {
        show(R.id.tv_crm_empty, isVisible);
    }

    @Override
    public void setNoAppVisible(boolean isVisible) {
        show(R.id.tv_crm_no_customer, isVisible);
    }

    @Override
    public void setTipVisible(boolean isVisible) {
        show(R.id.tv_crm_tip, isVisible);
    }

    @Override
    public void setListVisible(boolean isVisible) {
        show(R.id.ll_crm_list, isVisible);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void setCurrentTab(int currentTab) {
        ((RadioButton) findViewById(TABS[currentTab])).setChecked(true);
    }

    private void show(int id, boolean isVisible) {
        findViewById(id).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
