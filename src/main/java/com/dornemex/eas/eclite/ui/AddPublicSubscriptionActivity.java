/*
 * Screen that lists public accounts from the local cache and lets the user subscribe to one or
 * open its info page. onCreate wires the adapter to a shared list and then calls
 * loadSubscriptions, which reads the cache and refills that list in place. It also switches
 * between the list and an empty-state view. Subscribing sends a request to the server and, on
 * success, updates the stored entry. Both a successful subscribe and a positive return from the
 * info page set RESULT_OK for the caller, and the latter also reloads the list.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.PublicSubscriptionAdapter;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.conversation.EmptyResponse;
import com.dornemex.eas.eclite.message.conversation.SubscribePublicAccountRequest;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加公共订阅
 *
 */
public class AddPublicSubscriptionActivity extends SwipeBackActivity {
    private RecyclerView mRecyclerView;
    private PublicSubscriptionAdapter subscriptionAdapter;
    /**
     * The same instance is handed to the adapter in onCreate; loadSubscriptions refills it in
     * place rather than reassigning the field.
     */
    private List<PersonDetail> list = new ArrayList<PersonDetail>();

    private ImageView emptyIcon;
    private TextView emptyTips;
    private TextView emptyDetail;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setRightBtnStatus(0);
        getTitleBar().setTopTitle(R.string.app_subscription);
        getTitleBar().setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPublicSubscriptionActivity.this.finish();
            }
        });
    }

    private void loadSubscriptions() {
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            List<PersonDetail> results;

            @Override
            public void run(Object idata) throws AbsException {
                // results is kept on the callback object so that onSuccess can read what run
                // produced.
                results = Cache.loadSubscribedPublicAccounts(1);
            }

            @Override
            public void onError(Object idata, AbsException ex) {

            }

            @Override
            public void onSuccess(Object idata) {

                // A null or empty result shows the empty-state view but leaves the old list
                // contents in place.
                if (results != null && results.size() > 0) {
                    list.clear();
                    list.addAll(results);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            subscriptionAdapter.notifyDataSetChanged();
                        }
                    });
                    setEmptyViewVisible(false);
                } else {
                    setEmptyViewVisible(true);
                }

            }
        });
    }

    /**
     * Shows either the three empty-state views or the list, never both at once.
     */
    private void setEmptyViewVisible(boolean visible) {
        emptyIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyTips.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyDetail.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void openPublicInfo(PersonDetail pDetail) {
        // Entries with a negative hasOpened do not open the info page.
        if (pDetail == null || pDetail.hasOpened < 0) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(AddPublicSubscriptionActivity.this, PublicInfoActivity.class);
        intent.putExtra("userId", pDetail.id);
        intent.putExtra("header", pDetail);
        // Request code 1001 is matched in onActivityResult to reload the list after the info page
        // reports a change.
        startActivityForResult(intent, 1001);
    }

    private void subscribe(final PersonDetail personDetail) {
        // With no connection the tap is dropped without any message to the user.
        boolean result = ContextUtils.NetworkUtils.isNetworkConnected2();
        if (!result) {
            return;
        }
        final SubscribePublicAccountRequest request = new SubscribePublicAccountRequest();
        request.setId(personDetail.id);
        request.setData(1);
        NetworkExecutor.execute(AddPublicSubscriptionActivity.this, request,
						new EmptyResponse(), new TaskCallback() {
							@Override
							public void onSuccess(Object result) {
								onSubscribeResult((BaseJsonResponse) result);
							}

							public void onSubscribeResult(BaseJsonResponse result) {
								// A failed reply gets no feedback here; only isOk, which is also
								// false for client-side exceptions, triggers the update.
								if (result.isOk()) {
									AddPublicSubscriptionActivity.this.setResult(Activity.RESULT_OK);
									ToastUtils.show(MelvenixApplication.getContext(), ContextUtils.getString2(R.string.subscribe_success));
									// Changes the entry object shared with the list, then writes
									// it through PersonCacheDao2, so a later loadSubscriptions
									// reads the new state.
									personDetail.subscribe = 0;
									EventTracker.trackEvent("pubacc_favorite_on");
									PersonCacheDao2.getInstance().updateSubscribe(personDetail);
								}
							}
						});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a positive result from the info page counts: RESULT_OK is passed on to this
        // screen's caller and the list is reread from the cache.
        if (requestCode == 1001 && Activity.RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            loadSubscriptions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_act_public_subscription);
        initTitleBar(this);
        emptyIcon = (ImageView) findViewById(R.id.common_nodata_view_icon);
        emptyTips = (TextView) findViewById(R.id.empty_view_tips);
        emptyDetail = (TextView) findViewById(R.id.empty_view_detail);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Places the list directly under the title bar at full width with no margins.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, 0);
        param.addRule(RelativeLayout.BELOW, R.id.titlebar);
        mRecyclerView.setLayoutParams(param);

        subscriptionAdapter = new PublicSubscriptionAdapter(this);
        subscriptionAdapter.setItems(list);
        subscriptionAdapter.setOnActionListener(new PublicSubscriptionAdapter.OnActionListener() {
            @Override
            public void onSubscribe(PersonDetail personDetail) {
                subscribe(personDetail);
            }

            @Override
            public void onOpenInfo(PersonDetail personDetail) {
                openPublicInfo(personDetail);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            Drawable mDivider = getResources().getDrawable(R.drawable.bg_list_view_divider_96px);

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Reserves room under every item for the divider, including the last one, even
                // though onDraw skips the last.
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int left = 0;
                int right = 0;
                int top = 0;
                int bottom = 0;
                int childCount = parent.getChildCount();
                // Stops one short so that no divider is drawn after the last visible child: with 3
                // children, dividers go under children 0 and 1 only.
                for (int i = 0; i < childCount - 1; i++) {
                    View childView = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                    left = childView.getLeft() - params.leftMargin;
                    right = childView.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
                    // The divider starts at the child's bottom plus its bottom margin and is as
                    // tall as the drawable: a child ending at 200 with margin 0 and a 1px divider
                    // gets top 200 and bottom 201.
                    top = childView.getBottom() + params.bottomMargin;
                    bottom = top + mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        });

        mRecyclerView.setAdapter(subscriptionAdapter);

        // Initial load; later loads happen only after the info page returns RESULT_OK.
        loadSubscriptions();
    }
}
