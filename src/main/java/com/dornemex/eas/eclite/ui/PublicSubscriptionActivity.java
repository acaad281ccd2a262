/*
 * Shows the user's subscribed public accounts in a four-column grid, split into a personal section
 * and a company section, and opens a chat or an info page when one is tapped. The grid is always
 * built from the local cache: a server fetch records the refresh time and then posts message 18,
 * which reloads the cache through NetworkTask. A fetch happens in onCreate once a day has passed
 * since the last refresh, and whenever the refresh button is tapped. The rows are rebuilt only
 * inside the main-thread handler. A RESULT_OK return from the info screen or the add screen also
 * reloads the cache.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.data.entity.ListItem;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.SubscriptionAdapter;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.conversation.PersonDetailListResponse;
import com.dornemex.eas.eclite.message.conversation.PublicAccountListRequest;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.emp.config.store.EmpContext;
import com.galvonex.im.chat.ui.ChatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicSubscriptionActivity extends SwipeBackActivity {
    private Activity activity = this;
    private RecyclerView recyclerView;
    private SubscriptionAdapter adapter;
    /**
     * Flat list of grid rows. buildItemList and addDefaultItems rebuild it in place, and the span
     * lookup reads it to size each cell.
     */
    private List<ListItem> items = new ArrayList<ListItem>();

    /**
     * Static, so every instance shares it. onCreate loads category 0, later reloads use this
     * value, and both finish and onDestroy reset it to 0.
     */
    public static int currentCategoryId = 0;

    /**
     * Id of the last cache-load task returned by NetworkTask.submit. It stays -1 until a task is
     * submitted, and onDestroy cancels only a positive id.
     */
    private int taskId = -1;

    /**
     * Created in onCreate and set to null in onDestroy. Handler messages 0 and 1 check for null,
     * so a message that arrives after destroy does nothing.
     */
    private ProgressDialog progressDialog = null;

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With four columns, a row whose isFullSpan is true takes the whole width and every other
        // item takes one cell, so accounts sit four to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.get(position).isFullSpan() ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SubscriptionAdapter();
        adapter.setItems(items);
        adapter.setItemClickListener(new SubscriptionAdapter.ItemClickListener() {
            @Override
            public void onAddClick() {
                Intent intent = new Intent();
                intent.setClass(PublicSubscriptionActivity.this, AddPublicSubscriptionActivity.class);
                // Request code 17 is matched in onActivityResult, where a RESULT_OK (-1) return
                // reloads the cached list.
                startActivityForResult(intent, 17);
            }

            @Override
            public void onItemClick(PersonDetail person) {
                // An account with subscribe equal to 0 opens a chat directly; any other value
                // opens the account's info page.
                if (person.subscribe == 0) {
                    openSubscribedChat(person);
                } else {
                    openPublicInfo(person);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the account list from the server. Whatever the response, message 18 is posted so the
     * grid is rebuilt from the cache, and only an OK response moves forward the refresh time that
     * onCreate checks.
     */
    private void fetchSubscriptions() {
        PublicAccountListRequest request = new PublicAccountListRequest();
        PersonDetailListResponse response = new PersonDetailListResponse();
        NetworkExecutor.execute(activity, request, response, new TaskCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseJsonResponse) response);
            }

            public void handleResponse(BaseJsonResponse response) {
                // A failed response leaves the stored refresh time untouched, so the next onCreate
                // tries the server again; the list is loaded from the cache meanwhile.
                if (!response.isOk()) {
                    mHandler.obtainMessage(18).sendToTarget();
                    return;
                }

                // 记录刷新时间
                long publicRefreshTime = System.currentTimeMillis();
                EmpContext.getInstance().putLong(RoleInfoStore.getInstance().getUserKey(),
                        "last_subscribe_public_time", publicRefreshTime);
                mHandler.obtainMessage(18).sendToTarget();

                EventTracker.trackEvent("contact_pubacc_refresh");
            }
        });
    }

    /**
     * Fallback for an empty cache. It adds only the personal section title and the add tile, so
     * the user can still reach the add screen.
     */
    private void addDefaultItems() {
        ListItem listItem = new ListItem();
        listItem.setTitle(ContextUtils.getString2(R.string.i_subscript));
        listItem.setViewType(0);
        items.add(listItem);

        ListItem addItem = new ListItem();
        addItem.setImageResource(R.drawable.subscription_plus_normal);
        addItem.setTitle(ContextUtils.getString2(R.string.ext_170));
        items.add(addItem);
    }

    /**
     * Splits accounts by canUnsubscribe: 1 goes to the personal section, any other value to the
     * company section. Example: A and B with 1 and C with 0 give title, A, B, add tile, company
     * title, C, which is six rows. With no company accounts the company title is left out, and an
     * empty list yields just the title and the add tile.
     */
    private void buildItemList(List<PersonDetail> accountList) {
        // Clearing first stops repeated reloads from stacking duplicate rows.
        items.clear();

        List<PersonDetail> myList = new ArrayList<PersonDetail>();
        List<PersonDetail> companyList = new ArrayList<PersonDetail>();
        for (PersonDetail person : accountList) {
            if (person.canUnsubscribe == 1) {
                myList.add(person);
            } else {
                companyList.add(person);
            }
        }

        ListItem titleItem = new ListItem();
        titleItem.setTitle(ContextUtils.getString2(R.string.i_subscript));
        titleItem.setViewType(0);
        items.add(titleItem);

        for (PersonDetail account : myList) {
            ListItem listItem = new ListItem();
            listItem.setViewType(1);
            listItem.setPersonDetail(account);
            items.add(listItem);
        }

        ListItem addItem = new ListItem();
        addItem.setImageResource(R.drawable.subscription_plus_normal);
        addItem.setTitle(ContextUtils.getString2(R.string.ext_170));
        items.add(addItem);

        if (companyList.size() > 0) {
            ListItem companyTitleItem = new ListItem();
            companyTitleItem.setTitle(ContextUtils.getString2(R.string.company_subscript));
            companyTitleItem.setViewType(0);
            items.add(companyTitleItem);

            for (PersonDetail account : companyList) {
                ListItem listItem = new ListItem();
                listItem.setViewType(1);
                listItem.setPersonDetail(account);
                items.add(listItem);
            }
        }

        // Reached only through handler message 17, so the adapter is notified on the main thread.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads cached accounts for the given category. run stores the result in the callback's
     * accounts field, and onSuccess then posts message 17 with the list if it is non-empty, or
     * message 19 if it is null or empty.
     */
    private void loadSubscriptions(final int categroyId) {
        taskId = NetworkTask.submit(null, new NetworkTask.TaskCallback<Object>() {
            List<PersonDetail> accounts;
            @Override
            public void onSuccess(Object o) {
                if (accounts != null && accounts.size() > 0) {
                    mHandler.obtainMessage(17, accounts).sendToTarget();
                } else {
                    mHandler.obtainMessage(19).sendToTarget();
                }
            }

            @Override
            public void onError(Object o, AbsException e) {

            }

            @Override
            public void run(Object o) throws AbsException {
                accounts = Cache.loadSubscribedPublicAccounts(categroyId);
            }
        });
    }

    /**
     * Main-thread dispatcher: 0 hides and 1 shows the progress dialog, 16 refreshes the adapter,
     * 17 rebuilds rows from a cached list, 18 reloads the cache for currentCategoryId, and 19
     * falls back to the default rows.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 1:
                    if (progressDialog == null) {
                        break;
                    }
                    progressDialog.setMessage(getString(R.string.ext_562));
                    progressDialog.show();
                    break;
                case 16:
                    adapter.notifyDataSetChanged();
                    break;
                case 17:
                    // msg.obj is the non-empty list posted by loadSubscriptions.
                    buildItemList((List<PersonDetail>) msg.obj);
                    break;
                case 18:
                    loadSubscriptions(currentCategoryId);
                    break;
                case 19:
                    // 本地无数据
                    items.clear();
                    addDefaultItems();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Opens a one-to-one chat with the account, passing the whole PersonDetail as header and its
     * menu as a Serializable. CLEAR_TOP removes any activities above an existing ChatActivity in
     * the task.
     */
    private void openPersonChat(PersonDetail person) {
        Intent intent = new Intent();
        intent.putExtra("userId", person.id);
        intent.putExtra("header", person);
        intent.putExtra("title", person.name);
        intent.putExtra("hasOpened", person.hasOpened());
        intent.putExtra("defaultPhone", person.defaultPhone);
        intent.putExtra("menu", (Serializable) person.menu);
        intent.setClass(PublicSubscriptionActivity.this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    private void openPublicInfo(PersonDetail person) {
        // A null account, or one with a negative hasOpened value, opens nothing.
        if (person == null || person.hasOpened < 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(PublicSubscriptionActivity.this, PublicInfoActivity.class);
        intent.putExtra("userId", person.id);
        intent.putExtra("header", person);
        // Request code 16: a RESULT_OK return reloads the cached list.
        startActivityForResult(intent, 16);
    }

    /**
     * Looks up a cached group for the account on a new thread, with handler messages 1 and 0
     * showing and hiding the progress dialog around the lookup. If a group is found the group chat
     * opens; otherwise the one-to-one chat with the account opens.
     */
    private void openSubscribedChat(final PersonDetail person) {
        final String personId = person.id;
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                mHandler.sendEmptyMessage(1);
                Group group = Cache.loadGroupById(personId);
                Message message = mHandler.obtainMessage();
                message.what = 0;
                mHandler.sendMessage(message);
                if (group != null) {
                    openGroupChat(group);
                } else {
                    openPersonChat(person);
                }
            }
        }.start();
    }

    private void openGroupChat(Group group) {
        Intent intent = new Intent();
        intent.setClass(PublicSubscriptionActivity.this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        // A single-participant group also carries that participant's id as userId.
        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }

        // Group types of 2 or more are marked as opened; for lower types the flag comes from the
        // first participant.
        if (group.groupType >= 2) {
            intent.putExtra("hasOpened", true);
        } else {
            intent.putExtra("hasOpened", group.paticipant.get(0).hasOpened());
        }
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    @Override
    public void finish() {
        super.finish();
        // Reset here as well as in onDestroy, so the next instance starts on category 0.
        currentCategoryId = 0;
        overridePendingTransition(R.anim.hold, R.anim.activity_out_to_right);
    }

    /**
     * Both request codes reload only on RESULT_OK (-1); a cancelled return keeps the current rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 16:
                if (-1 == resultCode) {
                    loadSubscriptions(currentCategoryId);
                }
                break;
            case 17:
                if (-1 == resultCode) {
                    loadSubscriptions(currentCategoryId);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_act_public_subscription);
        initTitleBar(this);

        // The dialog and the adapter are created before any load starts, because handler messages
        // 1 and 17 use them.
        progressDialog = new ProgressDialog(this);
        initRecyclerView();

        // 距上次刷新超过一天则从服务器重新获取
        long refreshTime = EmpContext.getInstance().getLong(RoleInfoStore.getInstance().getUserKey(),
                "last_subscribe_public_time");
        // 86400000 ms is 24 × 60 × 60 × 1000. Example: a last refresh 90000000 ms ago triggers a
        // server fetch, while one 3600000 ms ago reads only the cache.
        if (System.currentTimeMillis() - refreshTime >= 86400000L) {
            fetchSubscriptions();
        } else {
            try {
                loadSubscriptions(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
        progressDialog = null;
        currentCategoryId = 0;
        overridePendingTransition(R.anim.hold, R.anim.activity_out_to_right);

        // A submitted cache load is cancelled here; the initial -1 means no task was ever
        // submitted.
        if (taskId > 0) {
            NetworkTask.getInstance().getTaskManager().cancel(taskId, true);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setRightBtnStatus(View.VISIBLE);
        getTitleBar().setRightBtnText(R.string.webview_refresh);
        getTitleBar().setTopTitle(R.string.ext_561);

        getTitleBar().setTopLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getTitleBar().setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button always goes to the server, whatever the one-day window in
                // onCreate says.
                fetchSubscriptions();
            }
        });
    }
}
