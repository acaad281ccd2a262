package com.galvonex.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvonex.domain.GroupAppInfo;
import com.galvonex.ui.contract.AppSortContract;
import com.galvonex.ui.presenter.AppSortPresenter;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A group chat's app panel: the apps are dragged into a new order and saved with "done"; an app
 * that may be removed has a delete button. The group comes in EXTRA_GROUP_ID/TYPE/RANGE; a saved
 * order answers RESULT_OK.
 */
public class ChatAppSortActivity extends SwipeBackActivity implements AppSortContract.View {

    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_GROUP_TYPE = "extra_group_type";
    public static final String EXTRA_GROUP_RANGE = "extra_group_range";

    private final List<GroupAppInfo> apps = new ArrayList<>();
    private AppSortContract.Presenter presenter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private ProgressDialog progress;
    private String deletingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_app_sort);
        RecyclerView list = (RecyclerView) findViewById(R.id.ui_app_sort_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ui_item_app_sort, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final GroupAppInfo app = apps.get(position);
                ((TextView) holder.itemView.findViewById(R.id.ui_app_sort_name)).setText(app.getAppName());
                View delete = holder.itemView.findViewById(R.id.ui_app_sort_delete);
                delete.setVisibility(app.getIsEnableDel() ? View.VISIBLE : View.GONE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter.deleteApp(app.getGroupAppFID())) {
                            deletingId = app.getGroupAppFID();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        };
        list.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPosition = from.getAdapterPosition();
                int toPosition = to.getAdapterPosition();
                Collections.swap(apps, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(list);
        findViewById(R.id.ui_app_sort_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sortApps(joinIds(apps), new ArrayList<>(apps));
            }
        });
        presenter = new AppSortPresenter(this);
        presenter.setIntent(getIntent());
        presenter.start();
    }

    static String joinIds(List<GroupAppInfo> apps) {
        List<String> ids = new ArrayList<>();
        for (GroupAppInfo app : apps) {
            ids.add(app.getGroupAppFID());
        }
        return TextUtils.join(",", ids);
    }

    @Override
    public void showApps(List<GroupAppInfo> list) {
        apps.clear();
        if (list != null) {
            apps.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingDialog(String message) {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setCanceledOnTouchOutside(false);
        }
        progress.setMessage(message);
        progress.show();
    }

    @Override
    public void hideLoading() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        if (message != null) {
            ToastUtils.show(this, message);
        }
    }

    @Override
    public void onSortSuccess() {
        setResult(RESULT_OK);
    }

    @Override
    public void onDeleteSuccess() {
        for (int i = 0; i < apps.size(); i++) {
            if (TextUtils.equals(apps.get(i).getGroupAppFID(), deletingId)) {
                apps.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
        deletingId = null;
        hideLoading();
    }
}
