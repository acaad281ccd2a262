package com.galvonex.todonoticenew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.util.DensityUtil;
import com.melvenix.android.util.EventBusProvider;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.LoadingDialogManager;
import com.galvonex.common.AppContextProvider;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.zennonia.yzj.R;
import com.galvonex.todonoticenew.data.TodoNoticeData;
import com.galvonex.todonoticenew.data.TodoNoticeItem;
import com.galvonex.todonoticenew.data.TodoNoticeListResponse;
import com.galvonex.todonoticenew.data.TodoNoticeTagNetManager;
import com.galvonex.todonoticenew.event.TodoNoticeCountEvent;
import com.galvonex.todonoticenew.item.TodoNoticeAdapter;
import com.galvonex.todonoticenew.item.TodoNoticeItemFooter;
import com.galvonex.todonoticenew.item.TodoNoticeItemListener;
import com.galvonex.todonoticenew.model.TodoNoticeActions;
import com.galvonex.todonoticenew.request.TodoNoticeListRequest;
import com.galvonex.todonoticenew.request.TodoNoticeOneKeyDealRequest;
import com.galvonex.utils.pullfresh.PtrV9TopLoadingFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicBoolean;

public class TodoNoticeFragment extends KDBaseFragment implements SwipeRefreshLayout.OnRefreshListener, TodoNoticeItemListener {
    private PtrV9TopLoadingFrameLayout ptrLayout;
    private ListView mListView;
    private TodoNoticeItemFooter footer;
    private TodoNoticeAdapter adapter;
    private View nodataView;
    private TextView nodataTipsView;
    private TextView oneKeyDoneButton;
    private View searchingProgress;
    /**
     * Sent as the request's deal value and passed to the adapter. 0 selects the "undo" empty tip
     * and is the only value for which the drag gesture works. It is not changed anywhere in this
     * class.
     */
    private int showType = 0;

    /**
     * Sent as the request's appid. The empty string turns on the drag gesture and the latest-item
     * update, and "-1" swaps the bulk button's label.
     */
    private String category = "";
    /**
     * Subscription of the bulk request. While it is not disposed, further taps on the bulk button
     * are ignored, and onDetach disposes it.
     */
    private Disposable dealDisposable;
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Set for the length of either slide animation, so a show and a hide never run over each
     * other.
     */
    private AtomicBoolean animating = new AtomicBoolean(false);

    /**
     * The category must be set before onCreateView, because the adapter and the touch listener
     * read it only once, when the view is built.
     */
    public static TodoNoticeFragment newInstance(String category) {
        TodoNoticeFragment f = new TodoNoticeFragment();
        f.setCategory(category);
        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d("todo", "category = " + category + " isVisibleToUser = " + isVisibleToUser);
        if (adapter != null && adapter.getCount() <= 0) {
            loadList(true, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.todo_fag_notice, container, false);
        initNoDataView(v);
        oneKeyDoneButton = (TextView) v.findViewById(R.id.todonotice_onekeydone);
        oneKeyDoneButton.setVisibility(View.GONE);
        searchingProgress = v.findViewById(R.id.searching_progress);
        // The "-1" category labels the bulk button as "done all" instead of the layout's default
        // text.
        if (TextUtils.equals(category, "-1")){
            oneKeyDoneButton.setText(R.string.todo_notice_done_all);
        }
        oneKeyDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bulk request is still in flight, so a second confirmation dialog is not
                // offered.
                if (dealDisposable != null && !dealDisposable.isDisposed()) {
                    LogUtil.w("todo", "return onClick dealDisposable = " + dealDisposable.isDisposed());
                    return;
                }
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.todo_common_tips_string)
                        .setMessage(R.string.todo_notice_onekeydone_tips_string)
                        .setNegativeButton(R.string.todo_common_cancel_string, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.todo_common_confirm_string, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oneKeyDeal();
                    }
                }).show();
            }
        });
        mListView = (ListView) v.findViewById(R.id.listView);
        footer = new TodoNoticeItemFooter(getActivity());
        // The adapter captures category and showType here, so later changes to those fields do not
        // reach it.
        adapter = new TodoNoticeAdapter(getActivity(), category, showType);
        adapter.setListener(this);
        // The footer is counted in totalItemCount, which the bottom-of-list check in onScroll
        // relies on.
        mListView.addFooterView(footer.getView());
        mListView.setAdapter(adapter);

        ptrLayout = (PtrV9TopLoadingFrameLayout) v.findViewById(R.id.ptr_layout);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull header shows its own spinner, so the reload hides the centre progress.
                loadList(true, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

        });

        setScrollListener();
        setTouchListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header views, so they are subtracted to get the
                // adapter index. A null item, for example from the footer row, is ignored.
                TodoNoticeItem item = (TodoNoticeItem) adapter.getItem(position - mListView.getHeaderViewsCount());
                if (item == null) {
                    return;
                }
                // 默认已读
                item.read = 1;
                adapter.notifyDataSetChanged();
                // 记录为已读。
                TodoNoticeActions.markRead(item.todosourceid, item.later);

                if (!TextUtils.isEmpty(item.url)) {
                    TodoNoticeRouter.getInstance().openTodoUrl(mActivity, item.openType, item.url, item.appid, item.content, item.title);
                }

                // Records the open event under one of two labels, chosen by showType.
                EventTracker.traceEvent("todo_item_open",showType == 1 ? "\u5df2\u5904\u7406" : "\u5f85\u5904\u7406");
            }
        });
        return v;

    }

    /**
     * If reset is true, the adapter is cleared and the first page is fetched, with the centre
     * progress shown only if showProgress is set. If reset is false, the next page is appended and
     * the footer shows Loading until the reply arrives. Nothing is sent before onCreateView has
     * built ptrLayout and the footer.
     */
    private void loadList(final boolean reset, boolean showProgress) {

        if (ptrLayout == null || footer == null) {
            return;
        }
        if (reset) {
            adapter.clearItems();
            searchingProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        } else {
            footer.setState(TodoNoticeItemFooter.State.Loading);
        }
        TodoNoticeListRequest request = new TodoNoticeListRequest(new Response.ResponseCallback<TodoNoticeListResponse>() {

            @Override
            protected void onFail(NetworkException ne) {
                // On failure the server message is shown when there is one. A reset then ends both
                // spinners, while a failed page puts the footer back to Idle so the next scroll
                // can retry.
                if (ne != null && !TextUtils.isEmpty(ne.getErrorMessage())) {
                    Toast.makeText(AppContextProvider.getAppContext(), ne.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
                if (reset) {
                    searchingProgress.setVisibility(View.GONE);
                    ptrLayout.refreshComplete();
                } else {
                    footer.setState(TodoNoticeItemFooter.State.Idle);
                }
            }

            @Override
            protected void onSuccess(TodoNoticeListResponse response) {
                // If the host activity has gone or is finishing, the reply is dropped without
                // touching any views.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                if (response.itemMap != null && !response.itemMap.isEmpty()) {
                    adapter.addItems(response.itemMap);
                    if (TextUtils.isEmpty(category)) {
                        TodoNoticeData.updateLatest((TodoNoticeItem) adapter.getItem(0), response.itemMap.size());
                    }
                }
                if (reset) {
                    searchingProgress.setVisibility(View.GONE);
                    ptrLayout.refreshComplete();
                }
                // TheEnd stops onScroll from asking for more pages until the list is reset.
                footer.setState(response.more ? TodoNoticeItemFooter.State.Idle : TodoNoticeItemFooter.State.TheEnd);
                updateEmptyView(adapter.getCount() > 0 ? false : true);
            }
        });
        request.appid = category;
        request.deal = showType;
        if (!reset) {
            TodoNoticeItem item = (TodoNoticeItem) adapter.getItem(adapter.getCount() - 1 - mListView.getHeaderViewsCount());
            if (item != null) {
                request.todosourceid = item.todosourceid;
            }
            // direction 1 is set only on requests for later pages, never on a reset.
            request.direction = 1;
        }
        NetworkManager.getInstance().sendAsync(request);
    }

    private void initNoDataView(View v) {
        nodataView = v.findViewById(R.id.common_nodata_view);
        nodataTipsView = (TextView) v.findViewById(R.id.common_nodata_view_tips);
    }

    private void setScrollListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Paging is skipped when the network is down, while a page is loading, at the end
                // of the list, or while pulling is disabled.
                if (!RuntimeState.isNetworkAvailable()) {
                    return;
                }

                if (footer.getState() == TodoNoticeItemFooter.State.Loading || footer.getState() == TodoNoticeItemFooter.State.TheEnd) {
                    return;
                }

                if (!ptrLayout.isEnabled()) {
                    return;
                }
                /**
                 * 判断是否滚动到底部
                 */
                if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                        && totalItemCount != 0
                        && totalItemCount != mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()
                        && adapter.getCount() >= 10) {
                    loadList(false, false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        loadList(true, false);
    }

    private void oneKeyDeal() {
        Consumer<Response<Void>> consumer = new Consumer<Response<Void>>() {

            @Override
            public void accept(Response<Void> response) throws Exception {
                LoadingDialogManager.getInstance().dismissDialog();
                if (response.isSuccess() && getActivity() != null && !getActivity().isFinishing()) {
                    oneKeyDoneButton.setVisibility(View.GONE);
                    adapter.clearItems();
                    updateEmptyView(adapter.getCount() > 0 ? false : true);
                    ((TodoNoticeActivity) mActivity).onOneKeyDealDone();
                    TodoNoticeTagNetManager.getInstance().refreshTags();
                }
            }
        };
        EventTracker.trackEvent("event_oneKeyUnDealToDo_click");
        LoadingDialogManager.getInstance().showDialogWithMessage(mActivity, getString(R
                .string.todonotice_track_solving));
        dealDisposable = NetworkManager.getInstance().createObservable(new TodoNoticeOneKeyDealRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, with the centre progress shown.
        loadList(true, true);
    }

    @Override
    public void onButtonClick(final int position, final int btnIndex, int isDone, String fullUrl) {
        if (adapter == null) {
            return;
        }
        final TodoNoticeItem item = (TodoNoticeItem) adapter.getItem(position);
        // An out-of-range btnIndex, or a row without buttons, makes the click do nothing.
        if (item.buttonInfo != null && item.buttonInfo.btnParamList != null && item.buttonInfo.btnParamList.size() > btnIndex) {
            String btnAction = null;
            if (isDone != 0 && !TextUtils.isEmpty(item.buttonInfo.btnParamList.get(btnIndex).btnDoneAction)) {
                btnAction = item.buttonInfo.btnParamList.get(btnIndex).btnDoneAction;
            } else {
                btnAction = item.buttonInfo.btnParamList.get(btnIndex).btnAction;
            }

            switch (btnAction) {
                case "1": {
                    item.read = 1;
                    // A later value of 1 becomes 0, and any other value becomes 1.
                    item.later = (item.later == 1) ? 0 : 1;
                    TodoNoticeActions.updateLater(item.todosourceid, item.later);
                }
                break;
                case "2": {
                    TodoNoticeActions.dealTodo(item.todosourceid);
                }
                break;
                case "3": {
                    if (!TextUtils.isEmpty(item.actionParam)) {
                        TodoNoticeActions.requestButtonUrl(
                                item.buttonInfo.btnParamList.get(btnIndex).btnUrl,
                                item.actionParam, fullUrl);
                    }
                }
                default:
                    break;
            }

            String btnIsDone;
            if (isDone != 0 && !TextUtils.isEmpty(item.buttonInfo.btnParamList.get(btnIndex).btnIsDoneDeal)) {
                btnIsDone = item.buttonInfo.btnParamList.get(btnIndex).btnIsDoneDeal;
            } else {
                btnIsDone = item.buttonInfo.btnParamList.get(btnIndex).btnIsDeal;
            }
            // A flag of "1", in any letter case, removes the row and rechecks the empty view. Any
            // other flag only redraws the row.
            if ("1".equalsIgnoreCase(btnIsDone)) {
                adapter.removeItem(item.todosourceid);
                updateEmptyView(adapter.getCount() > 0 ? false : true);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing stops the reply callback from touching views after the fragment has left its
        // activity.
        if (dealDisposable != null && !dealDisposable.isDisposed()) {
            dealDisposable.dispose();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener() {
        // Only the empty category gets the drag gesture. A null category gets no touch listener at
        // all.
        boolean allBusiness = category != null && TextUtils.equals(category, "");
        if (!allBusiness) {
            return;
        }

        mListView.setOnTouchListener(new View.OnTouchListener() {

            // A negative pixel distance equal to 15dp. At density 2 it is -30px, so a drag from
            // y=200 to y=165 gives -35, which is less than -30 and shows the button.
            private final int threshold;
            float downY;
            boolean firstMove = true;

            {
                threshold = -DensityUtil.dip2px(AppContextProvider.getAppContext(), 15);
            }

            private void handleTouch(MotionEvent event) {
                // The gesture works only when showType is 0.
                if (showType != 0) {
                    return;
                }
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = y;
                    firstMove = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    downY = 0f;
                    firstMove = true;

                    // On release, if the button is visible, any pending hide is cancelled and a
                    // new one is scheduled 4 seconds later, so the time counts from the last
                    // touch.
                    if (oneKeyDoneButton.getVisibility() == View.VISIBLE) {
                        mListView.removeCallbacks(hideRunnable);
                        mListView.postDelayed(hideRunnable, 4000);
                    }

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The first move resets the baseline to the move's own y, so distance is
                    // measured from there and not from the down point.
                    if (firstMove) {
                        downY = y;
                    }
                    firstMove = false;
                    if (y - downY < threshold) {
                        showOneKeyButton();
                    } else if ((y - downY) > 0) {
                        hideOneKeyButton();
                    }
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                // Returning false lets the list still scroll and receive clicks.
                return false;
            }
        });
    }

    /**
     * Nothing happens if the list is empty, the button is already visible, or an animation is
     * running. The button then slides up from one of its own heights below into place over 150 ms.
     * It stays disabled until the slide ends. The animation is built once and reused.
     */
    private void showOneKeyButton() {
        if (adapter != null && adapter.getCount() <= 0) {
            return;
        }
        if (oneKeyDoneButton.getVisibility() == View.VISIBLE) {
            return;
        }

        if (animating.get()) {
            return;
        }
        oneKeyDoneButton.setVisibility(View.VISIBLE);
        if (showAnimation == null) {
            showAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f
            );
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating.set(true);
                    oneKeyDoneButton.setVisibility(View.VISIBLE);
                    oneKeyDoneButton.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating.set(false);
                    oneKeyDoneButton.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            showAnimation.setDuration(150);
        }
        oneKeyDoneButton.startAnimation(showAnimation);
    }

    /**
     * Posted after a release to hide the button after a delay.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideOneKeyButton();
        }
    };


    /**
     * The button slides down by its own height over 150 ms and becomes GONE only when the slide
     * ends. Nothing happens if it is hidden or an animation is running.
     */
    private void hideOneKeyButton() {
        if (oneKeyDoneButton.getVisibility() != View.VISIBLE) {
            return;
        }
        if (animating.get()) {
            return;
        }
        if (hideAnimation == null) {
            hideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating.set(true);
                    oneKeyDoneButton.setVisibility(View.VISIBLE);
                    oneKeyDoneButton.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating.set(false);
                    oneKeyDoneButton.setVisibility(View.GONE);
                    oneKeyDoneButton.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            hideAnimation.setDuration(150);
        }
        oneKeyDoneButton.startAnimation(hideAnimation);
    }

    private void updateEmptyView(boolean isEmpty) {
        nodataView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            nodataTipsView.setText(showType == 0 ? R.string.todo_notice_nodata_undo : R.string.todo_notice_nodata_done);
        }
        EventBusProvider.postOnMainThread(new TodoNoticeCountEvent(category, isEmpty));
    }

}
