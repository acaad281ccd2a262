package com.galvonex.todonoticenew;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.util.EventTracker;
import com.galvonex.common.AppContextProvider;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.zennonia.yzj.R;
import com.galvonex.todonoticenew.data.TodoNoticeItem;
import com.galvonex.todonoticenew.data.TodoNoticeListResponse;
import com.galvonex.todonoticenew.event.TodoNoticeScrollEvent;
import com.galvonex.todonoticenew.item.TodoNoticeAdapter;
import com.galvonex.todonoticenew.item.TodoNoticeItemFooter;
import com.galvonex.todonoticenew.request.TodoNoticeListRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;

public class TodoNoticeDoneFragment extends KDBaseFragment {
    private View nodataView;
    private TextView tipsView;
    private ListView mListView;

    private TodoNoticeItemFooter footer;
    private TodoNoticeAdapter listAdapter;
    /**
     * Passed both to the adapter and as the request's deal value, so both always see 1.
     */
    private int showType = 1;
    /**
     * Stays empty unless newInstance sets it; it is sent as the request appid.
     */
    private String category = "";

    //手势
    private static final int GESTURE_DIRECTION_NONE = -1;
    private static final int GESTURE_DIRECTION_UP = 1;
    private static final int GESTURE_DIRECTION_DOWN = 0;
    /**
     * touchDownY is only set on ACTION_DOWN, so every move is measured from where the finger first
     * landed, not from the previous move.
     */
    private float touchDownY, touchMoveY;
    private int direction = GESTURE_DIRECTION_NONE;//触摸方向
    private int mTouchSlop;

    public static TodoNoticeDoneFragment newInstance(final String category) {
        final TodoNoticeDoneFragment fragment = new TodoNoticeDoneFragment();
        fragment.setCategory(category);
        return fragment;
    }

    private void setCategory(final String category) {
        this.category = category;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d("todo", "TodoNoticeDoneFragment category = " + category + " onActivityCreated()");
        // First load on creation; setUserVisibleHint may also trigger a refresh while the adapter
        // is empty.
        loadTodoList(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.todo_fag_notice_done, container, false);
        bindNoDataViews(rootView);
        mListView = (ListView) rootView.findViewById(R.id.listView);
        footer = new TodoNoticeItemFooter(getActivity());
        listAdapter = new TodoNoticeAdapter(getActivity(), category, showType);
        mListView.addFooterView(footer.getView());

        mListView.setAdapter(listAdapter);
        setupListListeners();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count maps the list row to an adapter index; a null item
                // ends the handler without tracking.
                final TodoNoticeItem item = (TodoNoticeItem) listAdapter.getItem(position - mListView.getHeaderViewsCount());
                if (item == null) {
                    return;
                }
                // Only items with a url navigate, but the tracking event below fires for every
                // non-null item clicked.
                if (!TextUtils.isEmpty(item.url)) {
                    TodoNoticeRouter.getInstance().openTodoUrl(mActivity, item.itemType, item.url, item.appid, item.content,
                            item.title);
                }
                EventTracker.traceEvent("todo_item_open", "已处理");
            }
        });
        return rootView;
    }

    private void bindNoDataViews(View view) {
        nodataView = view.findViewById(R.id.common_nodata_view);
        tipsView = (TextView) view.findViewById(R.id.common_nodata_view_tips);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListListeners() {
        mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchMoveY = event.getY();
                        //滑动距离判断
                        if (touchMoveY - touchDownY > mTouchSlop + 48) {
                            direction = GESTURE_DIRECTION_DOWN;
                        } else if (touchDownY - touchMoveY > mTouchSlop) {
                            direction = GESTURE_DIRECTION_UP;
                        } else {
                            direction = GESTURE_DIRECTION_NONE;
                        }
                        //判断是否满足条件
                        if (direction == GESTURE_DIRECTION_UP) {
                            EventBus.getDefault().post(new TodoNoticeScrollEvent(direction));
                        } else if (direction == GESTURE_DIRECTION_DOWN) {
                            // Only posts DOWN when the first row is showing and its top is not
                            // above the list padding, i.e. the list is scrolled fully up.
                            if (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= mListView.getListPaddingTop()) {
                                EventBus.getDefault().post(new TodoNoticeScrollEvent(direction));
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ListView, so normal scrolling still
                // happens.
                return false;
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

                // No page requests are attempted while offline.
                if (!RuntimeState.isNetworkAvailable()) {
                    return;
                }
                final TodoNoticeItemFooter.State fstate = footer.getState();
                // Loading blocks overlapping requests and TheEnd means the server reported no more
                // pages.
                if ((fstate != TodoNoticeItemFooter.State.Loading) && (fstate != TodoNoticeItemFooter.State.TheEnd)) {
                    // Triggers when the last row is visible and the list holds more than its
                    // header and footer rows; e.g. 10 items plus the footer gives 11 rows, so
                    // first 5 with 6 visible reaches 11.
                    if (((firstVisibleItem + visibleItemCount) >= totalItemCount) && (totalItemCount != 0) && (totalItemCount != (mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()))) {
                        // 加载更多
                        if (listAdapter.getCount() >= 10) {
                            loadTodoList(false);
                        }
                    }
                }
            }
        });
    }

    private void showNoData(boolean isShow) {
        nodataView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            tipsView.setText(R.string.todo_notice_nodata_done);
        }
    }

    private void loadTodoList(final boolean isRefresh) {
        if (footer == null || listAdapter == null) {
            return;
        }
        if (isRefresh) {
            // Clearing before the request means old rows vanish even if the request then fails.
            listAdapter.clearItems();
        }

        // Setting Loading before sending makes onScroll skip repeat loads until a callback sets
        // Idle or TheEnd.
        footer.setState(TodoNoticeItemFooter.State.Loading);
        final TodoNoticeListRequest todoNoticeListRequest = new TodoNoticeListRequest(new Response.ResponseCallback<TodoNoticeListResponse>() {
            @Override
            protected void onSuccess(final TodoNoticeListResponse result) {
                handleResult(result);
            }

            @Override
            protected void onFail(final NetworkException e) {
                // Back to Idle so a later scroll can retry the same page.
                footer.setState(TodoNoticeItemFooter.State.Idle);
                if (e != null && !TextUtils.isEmpty(e.getErrorMessage())) {
                    Toast.makeText(AppContextProvider.getAppContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            protected void handleResult(final TodoNoticeListResponse result) {
                // Results arriving after the activity is gone or finishing are dropped.
                if (TodoNoticeDoneFragment.this.getActivity() == null || TodoNoticeDoneFragment.this.getActivity().isFinishing()) {
                    return;
                }
                if (listAdapter == null) {
                    return;
                }
                final LinkedHashMap<String, TodoNoticeItem> list = result.itemMap;
                if (list != null && !list.isEmpty()) {
                    listAdapter.addItems(list);
                }
                // Uses the adapter's total count, so an empty later page does not show the empty
                // view.
                showNoData(listAdapter.getCount() <= 0);
                footer.setState(result.more ? TodoNoticeItemFooter.State.Idle : TodoNoticeItemFooter.State.TheEnd);
            }
        });
        todoNoticeListRequest.appid = category;
        todoNoticeListRequest.deal = showType;
        if (!isRefresh) {
            TodoNoticeItem responseItem = (TodoNoticeItem) listAdapter.getItem((listAdapter.getCount() - 1 - mListView.getHeaderViewsCount()));
            if (responseItem != null) {
                todoNoticeListRequest.todosourceid = responseItem.todosourceid;
            }
            // Direction and page size are set only when paging; a refresh uses the request's own
            // defaults.
            todoNoticeListRequest.direction = 1;
            todoNoticeListRequest.pagesize = 11;
        }
        NetworkManager.getInstance().sendRequest(todoNoticeListRequest);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d("todo", "category = " + category + " isVisibleToUser = " + isVisibleToUser);
        // Runs whether the fragment becomes visible or hidden, as long as the adapter is created
        // and still empty.
        if (listAdapter != null && listAdapter.getCount() <= 0) {
            loadTodoList(true);
        }
    }
}
